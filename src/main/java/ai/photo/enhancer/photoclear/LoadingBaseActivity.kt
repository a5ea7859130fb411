package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.example.ExampleProcessActivity

/** The example process (waiting) page that the screen alias RLoading names as its base. */
typealias LoadingBaseActivity = ExampleProcessActivity
