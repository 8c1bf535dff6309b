// Part of the stub server: the stand-in for the app's backend (see DESIGN.md).
package stubserver;

/**
 * A refused command: the server answers {"head":{"st":st,"msg":msg}} without a con.
 */
public class StubException extends RuntimeException {
    public final int st;

    public StubException(int st, String msg) {
        super(msg);
        this.st = st;
    }
}
