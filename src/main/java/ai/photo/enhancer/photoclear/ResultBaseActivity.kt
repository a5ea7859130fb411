package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.example.ExampleResultActivity

/** The example result page (the sample's feature tiles) that the screen alias REResult names as its base. */
typealias ResultBaseActivity = ExampleResultActivity
