package app.db.dao;

/**
 * Typed over BrareLorModel; it declares no members of its own.
 */
public final class AemEntityAdapter extends y5.f_2<app.model.BrareLorModel> {
}
