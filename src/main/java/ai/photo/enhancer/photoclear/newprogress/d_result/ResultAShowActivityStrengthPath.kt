/*
 * Private helper that forwards a file path to the activity's applyStrengthToFile and returns its
 * result.
 */
package ai.photo.enhancer.photoclear.newprogress.d_result

private fun resultAShowStrengthPath(activity : ResultAShowActivity, filePath: String) = activity.applyStrengthToFile(filePath)
