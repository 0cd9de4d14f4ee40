package uk.co.brisalin.artio.builder;

public final class RejectUnknownField
{
    public static final String PROPERTY_NAME = "fix.codecs.reject_unknown_field";

    /**
     * Set by the system property {@value #PROPERTY_NAME}; false unless it says otherwise.
     */
    public static final boolean CODEC_REJECT_UNKNOWN_FIELD_ENABLED = Boolean.parseBoolean(System.getProperty(PROPERTY_NAME, "false"));

    private RejectUnknownField()
    {
    }
}
