package app.db.dao;

/**
 * Typed over the DAO's entity (RestoreModel); it declares no members of its own.
 */
public final class FaceStyleProcessEntityAdapter extends y5.f_2<app.model.RestoreModel> {
}
