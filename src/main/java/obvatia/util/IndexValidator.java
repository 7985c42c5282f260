package obvatia.util;

/**
 * Decides whether the row at a model index may be opened.
 */
public interface IndexValidator
{
    boolean validate(int index);
}
