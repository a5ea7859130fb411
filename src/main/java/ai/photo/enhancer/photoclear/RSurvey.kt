package ai.photo.enhancer.photoclear

class RSurvey: RSurveyBase() {
}
