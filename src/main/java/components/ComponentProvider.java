package components;

/** Something that hands out its injection component. */
public interface ComponentProvider {
    Object generatedComponent();
}
