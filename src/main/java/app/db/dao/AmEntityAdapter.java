/*
 * Empty y5.f_2 subclass typed over AiPortraitModel; it adds no members.
 */
package app.db.dao;

public final class AmEntityAdapter extends y5.f_2<app.model.AiPortraitModel> {
}
