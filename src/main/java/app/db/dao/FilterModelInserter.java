/*
 * Empty subclass that fixes y5.f_2's type parameter to FilterModel.
 */
package app.db.dao;

import app.model.FilterModel;

public final class FilterModelInserter extends y5.f_2<FilterModel> {
}
