package base;

/** String building shared by the value classes' toString. */
public final class Texts {
    private Texts() {
    }

    /** Appends the value and the suffix and returns the whole text. */
    public static String appendAndBuild(StringBuilder builder, Object value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }
}
