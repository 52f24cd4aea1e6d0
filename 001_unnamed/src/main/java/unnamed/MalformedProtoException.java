package unnamed;

import java.io.IOException;

/** The protobuf bytes being read end early or hold an invalid field. */
public final class MalformedProtoException extends IOException {
}
