package uk.co.brisalin.artio.builder;

public final class Validation
{
    public static final String PROPERTY_NAME = "fix.codecs.validation";

    /**
     * Set by the system property {@value #PROPERTY_NAME}; true unless it says otherwise.
     */
    public static final boolean CODEC_VALIDATION_ENABLED = Boolean.parseBoolean(System.getProperty(PROPERTY_NAME, "true"));

    private Validation()
    {
    }
}
