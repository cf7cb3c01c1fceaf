package evnora.happytq;

/**
 * Only declared by MainActivity; nothing creates it.
 */
public class SelectView {
}
