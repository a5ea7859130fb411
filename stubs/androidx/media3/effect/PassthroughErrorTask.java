// Stand-in for the error lambda of media3-effect's PassthroughShaderProgram, which R8 merged into
// the app's PositionRunnable (there called PassthroughShaderProgram.a; not reachable in the served
// artifact): the exception goes to the program's error listener through its onError.
package androidx.media3.effect;

public final class PassthroughErrorTask {
    private PassthroughErrorTask() {}

    public static void a(PassthroughShaderProgram program, Exception e) {
        program.onError(e);
    }
}
