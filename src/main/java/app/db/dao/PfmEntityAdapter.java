/*
 * Empty y5.f_2 subclass typed over PhotoFaceModel; PfmDaoImpl keeps one instance.
 */
package app.db.dao;

public final class PfmEntityAdapter extends y5.f_2<app.model.PhotoFaceModel> {
}
