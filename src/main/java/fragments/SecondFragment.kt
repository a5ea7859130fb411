package fragments

import androidx.fragment.app.Fragment

/** Second page the Flutter side can ask the launch screen for. */
class SecondFragment : Fragment()
