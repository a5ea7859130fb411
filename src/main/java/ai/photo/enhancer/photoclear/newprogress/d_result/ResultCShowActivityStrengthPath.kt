/*
 * Private helper that forwards a file path to the activity's applyStrengthToFile and returns its
 * result.
 */
package ai.photo.enhancer.photoclear.newprogress.d_result

private fun resultCShowStrengthPath(activity : ResultCShowActivity, filePath: String) = activity.applyStrengthToFile(filePath)
