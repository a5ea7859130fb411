/*
 * Serves AppDatabase operations on AiVideoProcessModel rows through the VideoProcessDao interface.
 * Each method packs its arguments into a small action object and hands it, with the shared
 * database, to DatabaseExecutor.perform. The insert and read methods cast what perform returns to
 * the interface's type. Beyond the database, the DAO's only state is its insert adapter.
 */
package app.db.dao;

import ai.photo.enhancer.photoclear.enhancerdatalib.db.AppDatabase;

import app.db.util.DatabaseExecutor;

import app.model.AiVideoProcessModel;

import java.util.List;

/**
 * DAO for AiVideoProcessModel records. Every read and write goes through DatabaseExecutor, with
 * reads using (true, false) and writes using (false, true).
 */
public final class FaceStyleDao implements VideoProcessDao {
   public final AppDatabase database;
   /**
    * Created once per DAO and exposed as a public field; insert hands this DAO to its transaction
    * object.
    */
   public final AiVideoProcessInsertAdapter insertAdapter;

   public FaceStyleDao(AppDatabase database) {
      this.database = database;
      this.insertAdapter = new AiVideoProcessInsertAdapter();
      new FaceStyleProcessDeleteAdapter();
   }

   @Override
   public final long insert(AiVideoProcessModel entity) {
      AiVideoInsertTransaction txn = new AiVideoInsertTransaction(this, entity);
      Object result = DatabaseExecutor.perform(this.database, false, true, txn);
      // The transaction's result is unboxed from Long; any other result type fails the cast here.
      return ((Long)result).longValue();
   }

   @Override
   public final void updateS3Path(int newStatus, long recordId, String downloadPath) {
      // The action takes the path before the record id, the reverse of this method's parameter
      // order.
      UpdateVideoResultAction action = new UpdateVideoResultAction(newStatus, downloadPath, recordId);
      DatabaseExecutor.perform(this.database, false, true, action);
   }

   @Override
   public final void updateFileDir(long recordId, String fileDirName, String filePath) {
      // Parameters are reordered here as well: the name and path come first and the record id
      // last.
      UpdateVideoFilePathsAction action = new UpdateVideoFilePathsAction(fileDirName, filePath, recordId);
      DatabaseExecutor.perform(this.database, false, true, action);
   }

   @Override
   public final void updateStatus(int newStatus, long id) {
      UpdateVideoStatusAction action = new UpdateVideoStatusAction(newStatus, id);
      DatabaseExecutor.perform(this.database, false, true, action);
   }

   @Override
   public final List<AiVideoProcessModel> getUnfinished() {
      // Reads pass a selector of 0 to the query object and cast its result unchecked, so a list
      // holding other element types would only fail once an element is used.
      VideoProcessQueryLambda lambda = new VideoProcessQueryLambda(0);
      Object result = DatabaseExecutor.perform(this.database, true, false, lambda);
      return (List<AiVideoProcessModel>)result;
   }

   @Override
   public final void updateResultPath(int newStatus, long recordId, String resultPath) {
      // Same shape as updateS3Path: status, then path, then record id.
      UpdateVideoStatusBs1Action action = new UpdateVideoStatusBs1Action(newStatus, resultPath, recordId);
      DatabaseExecutor.perform(this.database, false, true, action);
   }

   @Override
   public final List<AiVideoProcessModel> getFinished() {
      InProgressVideoProcessQuery query = new InProgressVideoProcessQuery(0);
      Object result = DatabaseExecutor.perform(this.database, true, false, query);
      return (List<AiVideoProcessModel>)result;
   }

   @Override
   public final void clearAll() {
      ClearVideoProcessLambda lambda = new ClearVideoProcessLambda(0);
      DatabaseExecutor.perform(this.database, false, true, lambda);
   }

   @Override
   public final void updateStyleStatus(int newStatus, long recordId, String status) {
      UpdateStyleStatusAction action = new UpdateStyleStatusAction(newStatus, status, recordId);
      DatabaseExecutor.perform(this.database, false, true, action);
   }

   @Override
   public final void updateUploadPath(long recordId, long timestamp, String uploadImageJsonArrayContent) {
      // The content string goes first, then the timestamp, then the record id.
      UpdateUploadPathAction action = new UpdateUploadPathAction(uploadImageJsonArrayContent, timestamp, recordId);
      DatabaseExecutor.perform(this.database, false, true, action);
   }

   @Override
   public final void updateNewStatus(int newStatus, long recordId, String newStatusVal) {
      UpdateNewStatusAction action = new UpdateNewStatusAction(newStatus, newStatusVal, recordId);
      DatabaseExecutor.perform(this.database, false, true, action);
   }
}
