package app.db.dao;

import adapters.InsertionAdapter;

import app.model.BeautifyModel;

/**
 * Declares no members of its own; it only fixes the entity type to BeautifyModel.
 */
public final class BmDeleteAdapter extends InsertionAdapter<BeautifyModel> {
}
