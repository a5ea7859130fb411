package ai.photo.enhancer.photoclear

class RWelcome : WelcomeBaseActivity() {
}
