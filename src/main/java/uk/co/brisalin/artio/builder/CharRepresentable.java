package uk.co.brisalin.artio.builder;

/**
 * An enum value that FIX writes as one character.
 */
public interface CharRepresentable
{
    char representation();
}
