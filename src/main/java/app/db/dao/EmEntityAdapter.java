/*
 * Empty y5.f_2 subclass typed over EnhancerModel, declaring no members.
 */
package app.db.dao;

public final class EmEntityAdapter extends y5.f_2<app.model.EnhancerModel> {
}
