package ai.photo.enhancer.photoclear.example

/** The example result view that the screen alias REResultView names as its base. */
typealias ExampleBaseActivity = ExampleResultViewActivity
