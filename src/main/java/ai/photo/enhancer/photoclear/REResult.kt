package ai.photo.enhancer.photoclear

class REResult : ResultBaseActivity() {
}
