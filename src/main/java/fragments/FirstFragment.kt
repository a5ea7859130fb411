package fragments

import androidx.fragment.app.Fragment

/** First page the Flutter side can ask the launch screen for. */
class FirstFragment : Fragment()
