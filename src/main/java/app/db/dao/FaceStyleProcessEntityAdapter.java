package app.db.dao;

/**
 * Typed over FaceStyleEntity; it declares no members of its own.
 */
public final class FaceStyleProcessEntityAdapter extends y5.f_2<model.FaceStyleEntity> {
}
