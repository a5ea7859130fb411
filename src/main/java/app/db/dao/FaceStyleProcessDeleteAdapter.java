package app.db.dao;

import app.model.AiVideoProcessModel;

/**
 * Declares no members of its own; it only fixes the entity type to AiVideoProcessModel.
 */
public final class FaceStyleProcessDeleteAdapter extends y5.f_2<AiVideoProcessModel> {
}
