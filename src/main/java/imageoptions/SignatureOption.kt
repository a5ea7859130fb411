package imageoptions

import com.bumptech.glide.signature.ObjectKey

/** A Glide signature built from any key object; a new key makes Glide load the image anew. */
typealias SignatureOption = ObjectKey
