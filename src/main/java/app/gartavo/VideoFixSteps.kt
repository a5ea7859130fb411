package app.gartavo

import app.download.VideoFixLoopTask
import app.download.VideoFixSubmitTask
import app.download.VideoUploader

// The three steps of a video enhance task: upload the video, submit it, then wait for the result.
class FirstStep : VideoFixTaskProcess.VideoFixStepRunner by VideoUploader

class SecondStep : VideoFixTaskProcess.VideoFixStepRunner by VideoFixSubmitTask

class ThirdStep : VideoFixTaskProcess.VideoFixStepRunner by VideoFixLoopTask
