/*
 * Empty y5.f_2 subclass typed over ColorizeModel, with no members.
 */
package app.db.dao;

public final class ClmEntityAdapter extends y5.f_2<app.model.ColorizeModel> {
}
