package app.purchase

/**
 * Callback that the quota-limit date dialog ([DateDialog]) is given by its opener; the dialog
 * itself calls nothing on it.
 */
interface DateSelectListener
