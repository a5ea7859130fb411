package app.db.dao;

import adapters.InsertionAdapter;

import entity.AiVideoProcessEntity;

/**
 * Declares no members of its own; it only fixes the entity type to AiVideoProcessEntity.
 */
public final class FaceStyleProcessDeleteAdapter extends InsertionAdapter<AiVideoProcessEntity> {
}
