package app.task

/**
 * The source a media loader is built for (restore, result, new process). The loader picks its
 * upload, request, query and download steps by itself; a source only names which screen owns the
 * run.
 */
interface TaskSource
