package ai.photo.enhancer.photoclear

class ISplash : SplashBaseActivity() {
}
