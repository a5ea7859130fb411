package ai.photo.enhancer.photoclear.newprogress.a_album

/** The AI portrait page's photo picker (two faces), under the name its helpers use. */
typealias AiPortraitSelectPhotoFragment = AlbumListActivity
