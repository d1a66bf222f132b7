/*
 * Routes method-channel calls for Flutter Sound to per-slot player or recorder objects, with
 * typeId choosing the player branch or the recorder branch. Each branch first turns the method
 * name into an integer case number and then runs that case in a second switch, so both switches
 * must be edited together. The request's slot is fetched before dispatch. openPlayer and
 * openRecorder instead build a new slot and core, link them to each other, and store the slot in
 * slots at the requested slotNo. Most player cases reply with the slot's player status, and
 * failures reply with the error code ERR_UNKNOWN.
 */
package unnamed;

import android.os.SystemClock;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public final class FlutterSoundHandler extends MethodChannelPlugin implements MethodCallHandler {
    public static FlutterSoundHandler playerInstance;
    /**
     * Of these two fields, only recorderInstance is read in this class. stopRecorder sends its
     * completion event through that instance's channel, so it must be set before any recorder is
     * stopped.
     */
    public static FlutterSoundHandler recorderInstance;

    // 0 serves player calls, any other value serves recorder calls
    public final int typeId;

    public FlutterSoundHandler(int typeId) {
        this.typeId = typeId;
    }

    @Override
    public final void onMethodCall(MethodCallRequest request, MethodResult resultSender) {
        switch (this.typeId) {
            case 0:
                // resetPlugin is tested before any slot lookup, so it is handled even when the
                // request names no open slot. The recorder branch uses the same check.
                if (!request.method.equals("resetPlugin")) {
                    // The slot is fetched and cast before the method name is examined. Every
                    // player method, openPlayer included, therefore needs getSlot to return a
                    // PlayerSlot or null, since any other type fails this cast.
                    PlayerSlot p = (PlayerSlot) getSlot(request);

                    String method = request.method;
                    // methodNo is the second switch's case label. Each recognised name maps to
                    // a fixed number from 0 to 19, and unrecognised names keep -1 and fall through
                    // to notImplemented. For example, setSpeed maps to 17 and reaches the speed
                    // case.
                    int methodNo = -1;
                    switch (method) {
                        case "resumePlayer":
                            methodNo = 18;
                            break;
                        case "stopPlayer":
                            methodNo = 4;
                            break;
                        case "getProgress":
                            methodNo = 15;
                            break;
                        case "feedInt16":
                            methodNo = 2;
                            break;
                        case "setSpeed":
                            methodNo = 17;
                            break;
                        case "openPlayer":
                            methodNo = 12;
                            break;
                        case "setLogLevel":
                            methodNo = 6;
                            break;
                        case "setVolumePan":
                            methodNo = 5;
                            break;
                        case "seekToPlayer":
                            methodNo = 13;
                            break;
                        case "setVolume":
                            methodNo = 14;
                            break;
                        case "feed":
                            methodNo = 10;
                            break;
                        case "isDecoderSupported":
                            methodNo = 9;
                            break;
                        case "pausePlayer":
                            methodNo = 1;
                            break;
                        case "feedFloat32":
                            methodNo = 8;
                            break;
                        case "setSubscriptionDuration":
                            methodNo = 3;
                            break;
                        case "startPlayer":
                            methodNo = 0;
                            break;
                        case "startPlayerFromMic":
                            methodNo = 19;
                            break;
                        case "getResourcePath":
                            methodNo = 16;
                            break;
                        case "closePlayer":
                            methodNo = 11;
                            break;
                        case "getPlayerState":
                            methodNo = 7;
                            break;
                        default:
                            break;
                    }

                    switch (methodNo) {
                        case 0: {
                            // Calling getClass on p throws NullPointerException when no slot was
                            // found. This and the identical calls in later cases therefore reject
                            // a missing slot before any argument is read.
                            p.getClass();
                            Integer soundIndex = (Integer) request.argument("codec");
                            if (soundIndex == null) {
                                soundIndex = 0;
                            }

                            // The codec argument is an index into the array returned by
                            // CodecMapper.mapValues(20), with 0 used when it is absent, so it must
                            // lie within that array's bounds. This lookup runs before the try
                            // below.
                            int codec = CodecMapper.mapValues(20)[soundIndex];
                            byte[] dataBuffer = (byte[]) request.argument("fromDataBuffer");
                            // Defaults for missing arguments: bufferSize 8192, sampleRate 16000,
                            // interleaved true and numChannels 1.
                            int bufferSize = request.argument("bufferSize") != null ? (Integer) request.argument("bufferSize") : 8192;
                            String uri = (String) request.argument("fromURI");
                            Integer sampleRate = 16000;
                            if (request.argument("sampleRate") != null) {
                                sampleRate = (Integer) request.argument("sampleRate");
                            }

                            Boolean interleaved = true;
                            if (request.argument("interleaved") != null) {
                                interleaved = (Boolean) request.argument("interleaved");
                            }

                            Integer numChannels = request.argument("numChannels") != null ? (Integer) request.argument("numChannels") : 1;
                            Boolean noiseSuppress = true;
                            if (request.argument("noiseSuppression") != null) {
                                noiseSuppress = (Boolean) request.argument("noiseSuppression");
                            }

                            Boolean echoCancel = true;
                            if (request.argument("echoCancellation") != null) {
                                echoCancel = (Boolean) request.argument("echoCancellation");
                            }
                            try {
                                // startPlayer reports its outcome as a Boolean. True replies with
                                // the player status and false replies with a fixed error message.
                                // An exception is logged on the slot and its message is returned
                                // as the error details.
                                Boolean res = p.player.startPlayer(codec, uri, dataBuffer, numChannels, interleaved, sampleRate, bufferSize);
                                if (res) {
                                    Integer state = p.playerStatus();
                                    resultSender.success(state);
                                } else {
                                    resultSender.error("ERR_UNKNOWN", "ERR_UNKNOWN", "startPlayer() error");
                                }
                            } catch (Exception e) {
                                p.log(Log.WARN, "startPlayer() exception");
                                resultSender.error("ERR_UNKNOWN", "ERR_UNKNOWN", e.getMessage());
                            }
                            break;
                        }
                        case 1: {
                            p.getClass();
                            try {
                                // Pausing follows the same Boolean convention as startPlayer, with
                                // its own fixed failure message.
                                Boolean res = p.player.pausePlayer();
                                if (res) {
                                    Integer mState = p.playerStatus();
                                    resultSender.success(mState);
                                } else {
                                    resultSender.error("ERR_UNKNOWN", "ERR_UNKNOWN", "Pause failure");
                                }
                            } catch (Exception e) {
                                p.log(Log.WARN, "pausePlay exception: " + e.getMessage());
                                resultSender.error("ERR_UNKNOWN", "ERR_UNKNOWN", e.getMessage());
                            }
                            break;
                        }
                        case 2: {
                            p.getClass();

                            try {
                                ArrayList<Integer> data = (ArrayList) request.argument("data");
                                PlayerCore player = p.player;
                                PlayerEngine engine = player.wrapper;
                                // With no engine, the thrown exception reaches the outer catch, so
                                // the reply carries the text "feed() : player is null". The inner
                                // catch logs on the player and rethrows, so an engine failure is
                                // logged by both the player and the slot before the error reply.
                                // On success the reply is the int the engine returns.
                                if (engine == null) {
                                    throw new Exception("feed() : player is null");
                                }
                                int c;
                                try {
                                    c = engine.feedInt16(data);
                                } catch (Exception e) {
                                    player.logError("feed() exception");
                                    throw e;
                                }
                                resultSender.success(c);
                            } catch (Exception e) {
                                p.log(Log.WARN, "feed() exception");
                                resultSender.error("ERR_UNKNOWN", "ERR_UNKNOWN", e.getMessage());
                            }
                            break;
                        }
                        case 3: {
                            p.getClass();
                            // The duration is stored on the player even when no engine exists, and
                            // is pushed to the engine through updateSubscription only when one
                            // does. When the argument is absent nothing changes, but the current
                            // status is still sent back.
                            if (request.argument("duration") != null) {
                                int duration = (Integer) request.argument("duration");
                                PlayerCore player = p.player;
                                player.subscriptionDuration = duration;
                                if (player.wrapper != null) {
                                    player.updateSubscription(duration);
                                }
                            }
                            Integer state = p.playerStatus();
                            resultSender.success(state);
                            break;
                        }
                        case 4: {
                            // Stops the player and emits stopPlayerCompleted before replying with
                            // the status. closePlayer stops the same way but emits no event.
                            p.player.stopPlayer();
                            p.player.emitter.sendEvent("stopPlayerCompleted", true, true);
                            Integer mState = p.playerStatus();
                            resultSender.success(mState);
                            break;
                        }
                        case 5: {
                            p.getClass();

                            try {
                                // volume and pan are unboxed from Double inside the try. A missing
                                // or non-double argument therefore raises an exception that
                                // becomes an ERR_UNKNOWN reply.
                                double volume = (Double) request.argument("volume");
                                double pan = (Double) request.argument("pan");
                                p.player.setVolumePan(volume, pan);
                                Integer mState = p.playerStatus();
                                resultSender.success(mState);
                            } catch (Exception e) {
                                resultSender.error("ERR_UNKNOWN", "ERR_UNKNOWN", e.getMessage());
                            }
                            break;
                        }
                        case 6: {
                            // setLogLevel only checks that the slot exists and replies with the
                            // status.
                            p.getClass();
                            resultSender.success(p.playerStatus());
                            break;
                        }
                        case 7: {
                            Integer state = p.playerStatus();
                            resultSender.success(state);
                            break;
                        }
                        case 8: {
                            p.getClass();

                            try {
                                ArrayList<Double> data = (ArrayList) request.argument("data");
                                PlayerCore player = p.player;
                                PlayerEngine engine = player.wrapper;
                                // Same engine check and double logging as feedInt16, here with a
                                // list of doubles.
                                if (engine == null) {
                                    throw new Exception("feed() : player is null");
                                }
                                int res;
                                try {
                                    res = engine.feedFloat32(data);
                                } catch (Exception e) {
                                    player.logError("feed() exception");
                                    throw e;
                                }
                                resultSender.success(res);
                            } catch (Exception e) {
                                p.log(Log.WARN, "feed() exception");
                                resultSender.error("ERR_UNKNOWN", "ERR_UNKNOWN", e.getMessage());
                            }
                            break;
                        }
                        case 9: {
                            p.getClass();
                            int theCodec = (Integer) request.argument("codec");
                            PlayerCore player = p.player;
                            // The requested index is mapped through CodecMapper.mapValues(20).
                            // CodecMapper.indexOf of the mapped value then selects an entry of the
                            // static decoderSupport table, and that Boolean is the reply. The
                            // codec argument is required, because unboxing a missing value throws.
                            int codec = CodecMapper.mapValues(20)[theCodec];
                            player.getClass();
                            Boolean supported = PlayerCore.decoderSupport[CodecMapper.indexOf(codec)];
                            resultSender.success(supported);
                            break;
                        }
                        case 10: {
                            p.getClass();

                            try {
                                byte[] data = (byte[]) request.argument("data");
                                PlayerCore player = p.player;
                                PlayerEngine engine = player.wrapper;
                                // Same flow again, feeding a raw byte array to the engine.
                                if (engine == null) {
                                    throw new Exception("feed() : player is null");
                                }
                                int c;
                                try {
                                    c = engine.feed(data);
                                } catch (Exception e) {
                                    player.logError("feed() exception");
                                    throw e;
                                }
                                resultSender.success(c);
                            } catch (Exception e) {
                                p.log(Log.WARN, "feed() exception");
                                resultSender.error("ERR_UNKNOWN", "ERR_UNKNOWN", e.getMessage());
                            }
                            break;
                        }
                        case 11: {
                            p.player.stopPlayer();
                            Integer mState = p.playerStatus();
                            resultSender.success(mState);
                            break;
                        }
                        case 12: {
                            // openPlayer builds a new slot and core, links each to the other, and
                            // stores the slot with ArrayList.set at slotNo, replacing whatever was
                            // there. set requires slotNo to be below the list's current size. The
                            // static nextSlotId is incremented first, so each opened player gets
                            // an id one higher than the last one handed out. volume, pan and
                            // position are reset to -1 before openPlayerCompleted is emitted.
                            PlayerSlot theSlot = new PlayerSlot();
                            PlayerCore thePlayer = new PlayerCore(theSlot);
                            theSlot.player = thePlayer;
                            int slotNo = (Integer) request.argument("slotNo");
                            this.slots.set(slotNo, theSlot);
                            theSlot.slotNo = slotNo;
                            ++PlayerCore.nextSlotId;
                            thePlayer.slotId = PlayerCore.nextSlotId;
                            thePlayer.volume = -1.0;
                            thePlayer.pan = -1.0;
                            thePlayer.position = -1L;
                            thePlayer.emitter.sendEvent("openPlayerCompleted", true, true);
                            Integer state = theSlot.playerStatus();
                            resultSender.success(state);
                            break;
                        }
                        case 13: {
                            p.getClass();
                            int position = (Integer) request.argument("duration");
                            p.player.seekTo(position);
                            Integer state = p.playerStatus();
                            resultSender.success(state);
                            break;
                        }
                        case 14: {
                            p.getClass();

                            try {
                                double volume = (Double) request.argument("volume");
                                p.player.setVolume(volume);
                                Integer state = p.playerStatus();
                                resultSender.success(state);
                            } catch (Exception e) {
                                resultSender.error("ERR_UNKNOWN", "ERR_UNKNOWN", e.getMessage());
                            }
                            break;
                        }
                        case 15: {
                            long duration = 0L;
                            long position = 0L;
                            // Position and duration are read from the engine when one exists and
                            // stay 0 otherwise. A player with no engine therefore answers with
                            // position 0 and duration 0, plus its status and slotNo. Here
                            // playerStatus is CodecMapper.indexOf of the player state, and the
                            // reply is a map rather than a bare status.
                            if (p.player.wrapper != null) {
                                position = p.player.wrapper.position();
                                duration = p.player.wrapper.duration();
                            }

                            HashMap<String, Object> lmap = new HashMap<>();
                            lmap.put("position", position);
                            lmap.put("duration", duration);
                            int status = CodecMapper.indexOf(p.player.state());
                            lmap.put("playerStatus", status);
                            lmap.put("slotNo", p.slotNo);
                            resultSender.success(lmap);
                            break;
                        }
                        case 16: {
                            p.getClass();
                            resultSender.success("");
                            break;
                        }
                        case 17: {
                            p.getClass();

                            try {
                                // A missing or non-double speed becomes an ERR_UNKNOWN reply
                                // through the catch, as in the volume cases.
                                double speed = (Double) request.argument("speed");
                                p.player.setSpeed(speed);
                                Integer state = p.playerStatus();
                                resultSender.success(state);
                            } catch (Exception e) {
                                resultSender.error("ERR_UNKNOWN", "ERR_UNKNOWN", e.getMessage());
                            }
                            break;
                        }
                        case 18: {
                            p.getClass();

                            try {
                                // Resuming uses the same Boolean convention as startPlayer and
                                // pausePlayer: false gives a fixed message, and an exception gives
                                // its own message.
                                Boolean res = p.player.resumePlayer();
                                if (res) {
                                    Integer mState = p.playerStatus();
                                    resultSender.success(mState);
                                } else {
                                    resultSender.error("ERR_UNKNOWN", "ERR_UNKNOWN", "Resume failure");
                                }
                            } catch (Exception e) {
                                p.log(Log.WARN, "mediaPlayer resume: " + e.getMessage());
                                resultSender.error("ERR_UNKNOWN", "ERR_UNKNOWN", e.getMessage());
                            }
                            break;
                        }
                        case 19: {
                            p.getClass();
                            // Microphone playback defaults to bufferSize 8192, sampleRate 48000
                            // and numChannels 1. Its missing-sampleRate default therefore differs
                            // from startPlayer's 16000.
                            Integer bufferSize = request.argument("bufferSize") != null ? (Integer) request.argument("bufferSize") : 8192;
                            Integer sampleRate = 48000;
                            if (request.argument("sampleRate") != null) {
                                sampleRate = (Integer) request.argument("sampleRate");
                            }
                            Integer numChannels = request.argument("numChannels") != null ? (Integer) request.argument("numChannels") : 1;
                            Integer voiceProcessing = null;
                            if (request.argument("enableVoiceProcessing") != null) {
                                voiceProcessing = (Integer) request.argument("enableVoiceProcessing");
                            }

                            try {
                                PlayerCore player = p.player;
                                // Any running playback is stopped first. A new MicPlayerEngine is
                                // then installed as the player's wrapper before start is called,
                                // so the feed and progress cases act on it afterwards. If start
                                // throws, the error reply is sent and break leaves the switch,
                                // skipping the status reply below.
                                player.stopPlayer();
                                try {
                                    MicPlayerEngine engine = new MicPlayerEngine(player);
                                    player.wrapper = engine;
                                    engine.start(7, null, sampleRate, numChannels, bufferSize, player);
                                    player.onPlayerStarted();
                                } catch (Exception e) {
                                    player.logError("startPlayer() exception");
                                    resultSender.error("ERR_UNKNOWN", "ERR_UNKNOWN", "startPlayer() error");
                                    break;
                                }
                                Integer state = p.playerStatus();
                                resultSender.success(state);
                            } catch (Exception e) {
                                p.log(Log.WARN, "startPlayerFromMic() exception");
                                resultSender.error("ERR_UNKNOWN", "ERR_UNKNOWN", e.getMessage());
                            }
                            break;
                        }
                        default:
                            resultSender.notImplemented();
                    }
                } else {
                    resetPlugin(request, resultSender);
                }
                break;
            default:
                String method;
                if (!request.method.equals("resetPlugin")) {

                    String path;
                    // Same lookup and cast as in the player branch, which here requires a
                    // RecorderSlot or null.
                    RecorderSlot r = (RecorderSlot) getSlot(request);

                    method = request.method;
                    // methodNo is a case label here too. Recognised names map to values from 0 to
                    // 11, except 7, which no name produces. Unknown names keep -1 and reach
                    // notImplemented.
                    int methodNo = -1;
                    switch (method) {
                        case "stopRecorder":
                            methodNo = 3;
                            break;
                        case "resumeRecorder":
                            methodNo = 8;
                            break;
                        case "pauseRecorder":
                            methodNo = 6;
                            break;
                        case "setLogLevel":
                            methodNo = 10;
                            break;
                        case "getRecordURL":
                            methodNo = 5;
                            break;
                        case "isEncoderSupported":
                            methodNo = 11;
                            break;
                        case "deleteRecord":
                            methodNo = 2;
                            break;
                        case "setSubscriptionDuration":
                            methodNo = 9;
                            break;
                        case "startRecorder":
                            methodNo = 1;
                            break;
                        case "openRecorder":
                            methodNo = 0;
                            break;
                        case "closeRecorder":
                            methodNo = 4;
                            break;
                        default:
                            break;
                    }

                    switch (methodNo) {
                        case 0: {
                            // openRecorder mirrors openPlayer. A new slot and core are linked, the
                            // slot replaces the entry at slotNo via ArrayList.set, and
                            // openRecorderCompleted is emitted. The reply is a fixed string rather
                            // than a status.
                            RecorderSlot slot = new RecorderSlot();
                            RecorderCore newRec = new RecorderCore(slot);
                            slot.recorder = newRec;
                            int slotNo = (Integer) request.argument("slotNo");
                            this.slots.set(slotNo, slot);
                            slot.slotNo = slotNo;
                            newRec.emitter.sendEvent("openRecorderCompleted", true, true);
                            resultSender.success("openRecorder");
                            break;
                        }
                        case 1: {
                            r.getClass();
                            // codec, audioSource and the four flags are unboxed to primitives, so
                            // a missing one throws before the try. sampleRate, numChannels,
                            // bitRate and bufferSize are read as Integer objects. audioSource is
                            // mapped through CodecMapper.mapValues(14), and CodecMapper.indexOf of
                            // the result then selects an entry of encoderFormats.
                            Integer sampleRate = (Integer) request.argument("sampleRate");
                            Integer numChannels = (Integer) request.argument("numChannels");
                            Integer bitRate = (Integer) request.argument("bitRate");
                            Integer bufferSize = (Integer) request.argument("bufferSize");
                            int codecId = (Integer) request.argument("codec");
                            int codec = CodecMapper.mapValues(20)[codecId];
                            path = (String) request.argument("path");
                            int sourceId = (Integer) request.argument("audioSource");
                            int source = CodecMapper.mapValues(14)[sourceId];
                            boolean toStream = (Boolean) request.argument("toStream");
                            boolean interleaved = (Boolean) request.argument("interleaved");
                            boolean noiseSuppress = (Boolean) request.argument("enableNoiseSuppression");
                            boolean echoCancel = (Boolean) request.argument("enableEchoCancellation");
                            EventEmitter emitter = r.recorder.emitter;
                            int outputFormat = r.recorder.encoderFormats[CodecMapper.indexOf(source)];
                            // Elapsed time and the pause marker are reset, and resetEngine is
                            // called, before a new engine is chosen, so each start counts from
                            // zero.
                            r.recorder.elapsed = 0L;
                            r.recorder.pauseStart = -1L;
                            r.recorder.resetEngine();
                            // A path with no slash is treated as a bare name and resolved through
                            // PathResolver, so "rec.aac" is resolved. A path containing a slash is
                            // used unchanged, and a null path stays null.
                            if (path != null) {
                                if (!path.contains("/")) {
                                    path = PathResolver.resolvePath(path);
                                }
                            }
                            r.recorder.path = path;
                            RecorderEngine engine;
                            // The nativeCodecs table, indexed by CodecMapper.indexOf of the mapped
                            // codec, decides the engine. A true entry selects
                            // NativeRecorderEngine; otherwise a FileSink is created and given the
                            // recorder's emitter. Either way the engine is stored on the recorder
                            // before start.
                            if (RecorderCore.nativeCodecs[CodecMapper.indexOf(codec)]) {
                                engine = new NativeRecorderEngine();
                                r.recorder.engine = engine;
                            } else {
                                FileSink sink = new FileSink(2, false);
                                engine = sink;
                                sink.emitter = emitter;
                                r.recorder.engine = engine;
                            }
                            try {
                                engine.start(numChannels, interleaved, sampleRate, bitRate, bufferSize, codec, path, outputFormat, noiseSuppress, echoCancel, r.recorder);
                                // A duration stored earlier by setSubscriptionDuration is applied
                                // once the engine has started. A stored value of 0 or less
                                // schedules nothing.
                                long duration = r.recorder.subscriptionDuration;
                                if (duration > 0L) {
                                    r.recorder.updateSubscription(duration);
                                }
                            } catch (Exception e) {
                                // On failure the error is logged through the emitter and the error
                                // reply is sent. break then skips setting status 3 and sending the
                                // completion event.
                                emitter.log(Log.WARN, "Error starting recorder" + e.getMessage());
                                resultSender.error("startRecorder", "startRecorder", "Failure to start recorder");
                                break;
                            }

                            r.recorder.status = 3;
                            emitter.sendEvent("startRecorderCompleted", true, true);
                            resultSender.success("Media Recorder is started");
                            break;
                        }
                        case 2: {
                            r.getClass();
                            String filename = (String) request.argument("path");
                            r.recorder.getClass();
                            // deleteRecord always resolves the path through PathResolver, unlike
                            // startRecorder, which keeps paths that contain a slash. The reply is
                            // true only when the file existed and delete succeeded. Because &&
                            // short-circuits, a missing file is never passed to delete and yields
                            // false.
                            filename = PathResolver.resolvePath(filename);
                            File f = new File(filename);
                            boolean res = f.exists() && f.delete();

                            resultSender.success(res);
                            break;
                        }
                        case 3: {
                            RecorderCore thisR2 = r.recorder;
                            // stopRecorder calls resetEngine and then builds the completion event
                            // by hand, with slotNo, state, the recorded path and success true. It
                            // sends the event through recorderInstance's channel instead of the
                            // emitter used by the other recorder cases. The event goes out before
                            // the reply string.
                            thisR2.resetEngine();
                            RecorderSlot owner = thisR2.emitter;
                            path = thisR2.path;
                            HashMap<String,Object> rem = new HashMap<>();
                            rem.put("slotNo", owner.slotNo);
                            rem.put("state", owner.state());
                            rem.put("arg", path);
                            rem.put("success", true);
                            FlutterSoundHandler.recorderInstance.channel.send("stopRecorderCompleted", rem, null);
                            resultSender.success("Media Recorder is closed");
                            break;
                        }
                        case 4: {
                            RecorderCore r3 = r.recorder;
                            // closeRecorder resets the engine and sets status 1 without emitting
                            // any event, unlike stopRecorder.
                            r3.resetEngine();
                            r3.status = 1;
                            resultSender.success("closeRecorder");
                            break;
                        }
                        case 5: {
                            r.getClass();
                            String recordPath = (String) request.argument("path");
                            r.recorder.getClass();
                            // getRecordURL replies with the PathResolver result for the given path
                            // and does not touch the recorder's state.
                            recordPath = PathResolver.resolvePath(recordPath);
                            resultSender.success(recordPath);
                            break;
                        }
                        case 6: {
                            RecorderCore thisR = r.recorder;
                            // removeCallbacksAndMessages with a null token clears every pending
                            // callback and message on the handler, which is then dropped. engine
                            // must be non-null, since pause is called on it directly. pauseStart
                            // records SystemClock.elapsedRealtime so that resume can measure the
                            // paused span, and status becomes 2.
                            if (thisR.handler != null) {
                                thisR.handler.removeCallbacksAndMessages(null);
                            }

                            thisR.handler = null;
                            thisR.engine.pause();
                            thisR.pauseStart = SystemClock.elapsedRealtime();
                            thisR.status = 2;
                            thisR.emitter.sendEvent("pauseRecorderCompleted", true, true);
                            resultSender.success("Recorder is paused");
                            break;
                        }
                        case 8: {
                            RecorderCore r2 = r.recorder;
                            // Resuming restarts updates with the stored subscriptionDuration
                            // before resuming the engine.
                            r2.updateSubscription(r2.subscriptionDuration);
                            r2.engine.resume();
                            // Paused time is added to elapsed: paused at elapsedRealtime 10,000
                            // and resumed at 13,500, elapsed grows by 3,500. pauseStart then goes
                            // back to -1, so resuming a recorder that was not paused adds nothing.
                            // status returns to 3, the value startRecorder sets.
                            if (r2.pauseStart >= 0L) {
                                r2.elapsed += SystemClock.elapsedRealtime() - r2.pauseStart;
                            }

                            r2.pauseStart = -1L;
                            r2.status = 3;
                            r2.emitter.sendEvent("resumeRecorderCompleted", true, true);
                            resultSender.success("Recorder is resumed");
                            break;
                        }
                        case 9: {
                            r.getClass();
                            // The duration is stored, and applied only when an engine exists, as
                            // in the player case. The reply is a formatted text of the duration.
                            // When no duration is given, the stored one is sent back.
                            if (request.argument("duration") != null) {
                                int duration = (Integer) request.argument("duration");
                                r.recorder.subscriptionDuration = duration;
                                if (r.recorder.engine != null) {
                                    r.recorder.updateSubscription(duration);
                                }
                            }

                            String resultStr = StringUtils.concatWithNumber(r.recorder.subscriptionDuration, "setSubscriptionDuration: ");
                            resultSender.success(resultStr);
                            break;
                        }
                        case 10: {
                            // setLogLevel here also only checks the slot, and replies with its name.
                            r.getClass();
                            resultSender.success("setLogLevel");
                            break;
                        }
                        case 11: {
                            r.getClass();
                            int theCodec = (Integer) request.argument("codec");
                            RecorderCore r1 = r.recorder;
                            // Same two-step lookup as isDecoderSupported, reading the static
                            // encoderSupport table instead.
                            int codec = CodecMapper.mapValues(20)[theCodec];
                            r1.getClass();
                            Boolean supported = RecorderCore.encoderSupport[CodecMapper.indexOf(codec)];
                            resultSender.success(supported);
                            break;
                        }
                        default:
                            resultSender.notImplemented();
                    }
                } else {
                    resetPlugin(request, resultSender);
                }
        }

    }
}
