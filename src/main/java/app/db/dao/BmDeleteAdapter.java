/*
 * Subclass that only fixes the generic entity type to BeautifyModel.
 */
package app.db.dao;

import app.model.BeautifyModel;

public final class BmDeleteAdapter extends y5.f_2<BeautifyModel> {
}
