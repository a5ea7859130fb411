/*
 * Empty subclass that fixes the type parameter of y5.f_2 to CartoonModel.
 */
package app.db.dao;

import app.model.CartoonModel;

public final class CmInserter extends y5.f_2<CartoonModel> {
}
