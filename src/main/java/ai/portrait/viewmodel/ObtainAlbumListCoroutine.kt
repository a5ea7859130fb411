/*
 * Returns the view model's photo list from getPhotoList unchanged.
 */
package ai.portrait.viewmodel

import app.media.model.AlbumModel

suspend fun BaseSelectViewModel.obtainAlbumListCoroutine(): ArrayList<AlbumModel> {
	return getPhotoList()
}
