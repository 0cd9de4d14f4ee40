package uk.co.brisalin.artio.decoder;

import java.nio.charset.StandardCharsets;

import org.agrona.AsciiSequenceView;
import org.agrona.collections.IntHashSet;

import uk.co.brisalin.artio.Constants;
import uk.co.brisalin.artio.other.OrdType;
import uk.co.brisalin.artio.other.Side;
import uk.co.brisalin.artio.builder.CommonDecoderImpl;
import uk.co.brisalin.artio.builder.Encoder;
import uk.co.brisalin.artio.builder.InstrumentEncoder;
import uk.co.brisalin.artio.builder.NewOrderSingleEncoder;
import uk.co.brisalin.artio.builder.OrderQtyDataEncoder;
import uk.co.brisalin.artio.builder.RejectUnknownEnumValue;
import uk.co.brisalin.artio.builder.RejectUnknownField;
import uk.co.brisalin.artio.builder.Validation;
import uk.co.brisalin.artio.dictionary.CharArrayWrapper;
import uk.co.brisalin.artio.dictionary.Generated;
import uk.co.brisalin.artio.dictionary.generation.CodecUtil;
import uk.co.brisalin.artio.fields.DecimalFloat;
import uk.co.brisalin.artio.util.AsciiBuffer;

@Generated("uk.co.brisalin.artio")
public class NewOrderSingleDecoder
    extends CommonDecoderImpl
    implements InstrumentDecoder, OrderQtyDataDecoder, MessageDecoder
{
    public final IntHashSet REQUIRED_FIELDS = new IntHashSet(12);

    private final IntHashSet alreadyVisitedFields;
    private final IntHashSet unknownFields;
    private final IntHashSet missingRequiredFields;

    public static final long MESSAGE_TYPE = 68L;
    public static final String MESSAGE_TYPE_AS_STRING = "D";

    public NewOrderSingleDecoder()
    {
        if (Validation.CODEC_VALIDATION_ENABLED)
        {
            REQUIRED_FIELDS.add(11);
            REQUIRED_FIELDS.add(55);
            REQUIRED_FIELDS.add(54);
            REQUIRED_FIELDS.add(60);
            REQUIRED_FIELDS.add(40);
            REQUIRED_FIELDS.add(44);
        }
        alreadyVisitedFields = new IntHashSet(14);
        unknownFields = new IntHashSet(10);
        missingRequiredFields = new IntHashSet(12);
        messageFields = new IntHashSet(46);
        messageFields.add(8);
        messageFields.add(9);
        messageFields.add(35);
        messageFields.add(49);
        messageFields.add(56);
        messageFields.add(34);
        messageFields.add(50);
        messageFields.add(142);
        messageFields.add(57);
        messageFields.add(143);
        messageFields.add(43);
        messageFields.add(97);
        messageFields.add(52);
        messageFields.add(122);
        messageFields.add(369);
        messageFields.add(11);
        messageFields.add(55);
        messageFields.add(54);
        messageFields.add(60);
        messageFields.add(38);
        messageFields.add(40);
        messageFields.add(44);
        messageFields.add(10);
        trailer = new TrailerDecoder();
        header = new HeaderDecoder(trailer);
        clOrdID = new char[1];
        clOrdIDWrapper = new CharArrayWrapper();
        symbol = new char[1];
        symbolWrapper = new CharArrayWrapper();
        side = '\u0001';
        sideLength = 0;
        sideWrapper = new CharArrayWrapper();
        transactTime = new byte[24];
        orderQty = DecimalFloat.newNaNValue();
        ordType = '\u0001';
        ordTypeLength = 0;
        ordTypeWrapper = new CharArrayWrapper();
        price = DecimalFloat.newNaNValue();
    }

    public boolean validate()
    {
        if (rejectReason != -1)
        {
            return false;
        }

        IntHashSet.IntIterator missingFieldsIterator = this.missingRequiredFields.iterator();
        IntHashSet.IntIterator unknownFieldsIterator = this.unknownFields.iterator();

        if (RejectUnknownField.CODEC_REJECT_UNKNOWN_FIELD_ENABLED && unknownFieldsIterator.hasNext())
        {
            invalidTagId = unknownFieldsIterator.nextValue();
            rejectReason = Constants.ALL_FIELDS.contains(invalidTagId)
                ? 2
                : 0;
            return false;
        }
        if (!header.validate())
        {
            invalidTagId = header.invalidTagId();
            rejectReason = header.rejectReason();
            return false;
        }
        if (!trailer.validate())
        {
            invalidTagId = trailer.invalidTagId();
            rejectReason = trailer.rejectReason();
            return false;
        }
        if (missingFieldsIterator.hasNext())
        {
            invalidTagId = missingFieldsIterator.nextValue();
            rejectReason = 1;
            return false;
        }
        if (RejectUnknownEnumValue.CODEC_REJECT_UNKNOWN_ENUM_VALUE_ENABLED && !Side.isValid(this.side()))
        {
            invalidTagId = 54;
            rejectReason = 5;
            return false;
        }
        if (RejectUnknownEnumValue.CODEC_REJECT_UNKNOWN_ENUM_VALUE_ENABLED && !OrdType.isValid(this.ordType()))
        {
            invalidTagId = 40;
            rejectReason = 5;
            return false;
        }
        if (Validation.CODEC_VALIDATION_ENABLED && sideLength > 1)
        {
            invalidTagId = 54;
            rejectReason = 5;
            return false;
        }
        if (Validation.CODEC_VALIDATION_ENABLED && ordTypeLength > 1)
        {
            invalidTagId = 40;
            rejectReason = 5;
            return false;
        }

        return true;
    }

    public static final char[] MESSAGE_TYPE_CHARS = MESSAGE_TYPE_AS_STRING.toCharArray();
    public static final byte[] MESSAGE_TYPE_BYTES = MESSAGE_TYPE_AS_STRING.getBytes(StandardCharsets.US_ASCII);
    public final IntHashSet messageFields;

    private final TrailerDecoder trailer;
    private final HeaderDecoder header;

    private char[] clOrdID;
    private final CharArrayWrapper clOrdIDWrapper;
    private int clOrdIDOffset;
    private int clOrdIDLength;

    private char[] symbol;
    private int symbolOffset;
    private int symbolLength;
    private final CharArrayWrapper symbolWrapper;

    private char side;
    private int sideLength;
    private final CharArrayWrapper sideWrapper;

    private byte[] transactTime;
    private int transactTimeOffset;
    private int transactTimeLength;

    private DecimalFloat orderQty;
    private boolean hasOrderQty;

    private char ordType;
    private int ordTypeLength;
    private final CharArrayWrapper ordTypeWrapper;

    private DecimalFloat price;

    @Override
    public TrailerDecoder trailer()
    {
        return trailer;
    }

    @Override
    public HeaderDecoder header()
    {
        return header;
    }

    public char[] clOrdID()
    {
        return this.clOrdID;
    }

    public int clOrdIDLength()
    {
        return this.clOrdIDLength;
    }

    public String clOrdIDAsString()
    {
        return new String(clOrdID, 0, clOrdIDLength);
    }

    public AsciiSequenceView clOrdID(final AsciiSequenceView view)
    {
        return view.wrap(this.buffer, this.clOrdIDOffset, this.clOrdIDLength);
    }

    @Override
    public char[] symbol()
    {
        return this.symbol;
    }

    @Override
    public int symbolLength()
    {
        return this.symbolLength;
    }

    public String symbolAsString()
    {
        return new String(symbol, 0, symbolLength);
    }

    @Override
    public AsciiSequenceView symbol(final AsciiSequenceView view)
    {
        return view.wrap(this.buffer, this.symbolOffset, this.symbolLength);
    }

    public int sideLength()
    {
        return this.sideLength;
    }

    public char side()
    {
        return this.side;
    }

    public Side sideAsEnum()
    {
        return Side.decode(this.side);
    }

    public byte[] transactTime()
    {
        return this.transactTime;
    }

    public int transactTimeLength()
    {
        return this.transactTimeLength;
    }

    public String transactTimeAsString()
    {
        return new String(transactTime, 0, transactTimeLength);
    }

    public AsciiSequenceView transactTime(final AsciiSequenceView view)
    {
        return view.wrap(this.buffer, this.transactTimeOffset, this.transactTimeLength);
    }

    @Override
    public DecimalFloat orderQty()
    {
        if (!hasOrderQty)
        {
            throw new IllegalArgumentException("No value for optional field: OrderQty");
        }
        return this.orderQty;
    }

    @Override
    public boolean hasOrderQty()
    {
        return hasOrderQty;
    }


    public int ordTypeLength()
    {
        return this.ordTypeLength;
    }

    public char ordType()
    {
        return this.ordType;
    }

    public OrdType ordTypeAsEnum()
    {
        return OrdType.decode(this.ordType);
    }

    public DecimalFloat price()
    {
        return this.price;
    }

    public int decode(final AsciiBuffer buffer, final int offset, final int length)
    {
        if (Validation.CODEC_VALIDATION_ENABLED)
        {
            missingRequiredFields.copy(REQUIRED_FIELDS);
            alreadyVisitedFields.clear();
        }
        this.buffer = buffer;

        final int end = offset + length;
        int position = offset;

        position += header.decode(buffer, position, length);

        while (position < end)
        {
            final int equalsPosition = buffer.scan(position, end, '=');
            if (equalsPosition == AsciiBuffer.UNKNOWN_INDEX)
            {
                return position;
            }

            final int tag = buffer.getInt(position, equalsPosition);

            final int valueOffset = equalsPosition + 1;
            final int endOfField = buffer.scan(valueOffset, end, AsciiBuffer.SEPARATOR);
            if (endOfField == AsciiBuffer.UNKNOWN_INDEX)
            {
                rejectReason = 5;
                break;
            }

            final int valueLength = endOfField - valueOffset;

            if (Validation.CODEC_VALIDATION_ENABLED)
            {
                if (tag <= 0)
                {
                    invalidTagId = tag;
                    rejectReason = 0;
                }
                else if (valueLength == 0)
                {
                    invalidTagId = tag;
                    rejectReason = 4;
                }
                if (!alreadyVisitedFields.add(tag))
                {
                    invalidTagId = tag;
                    rejectReason = 13;
                }

                missingRequiredFields.remove(tag);

            }

            switch (tag)
            {
                case 11:
                    this.clOrdID = buffer.getChars(this.clOrdID, valueOffset, valueLength);
                    this.clOrdIDOffset = valueOffset;
                    this.clOrdIDLength = valueLength;
                    break;

                case 55:
                    this.symbol = buffer.getChars(this.symbol, valueOffset, valueLength);
                    this.symbolOffset = valueOffset;
                    this.symbolLength = valueLength;
                    break;

                case 54:
                    this.side = buffer.getChar(valueOffset);
                    this.sideLength = valueLength;
                    break;

                case 60:
                    this.transactTime = buffer.getBytes(this.transactTime, valueOffset, valueLength);
                    this.transactTimeOffset = valueOffset;
                    this.transactTimeLength = valueLength;
                    break;

                case 38:
                    this.hasOrderQty = true;
                    this.orderQty = getFloat(buffer, this.orderQty, valueOffset, valueLength, 38, Validation.CODEC_VALIDATION_ENABLED, decimalFloatOverflowHandler);
                    break;

                case 40:
                    this.ordType = buffer.getChar(valueOffset);
                    this.ordTypeLength = valueLength;
                    break;

                case 44:
                    this.price = getFloat(buffer, this.price, valueOffset, valueLength, 44, Validation.CODEC_VALIDATION_ENABLED, decimalFloatOverflowHandler);
                    break;

                default:
                    if (!RejectUnknownField.CODEC_REJECT_UNKNOWN_FIELD_ENABLED)
                    {
                        alreadyVisitedFields.remove(tag);
                    }
                    else if (!trailer.REQUIRED_FIELDS.contains(tag))
                    {
                        unknownFields.add(tag);
                    }
                    if (RejectUnknownField.CODEC_REJECT_UNKNOWN_FIELD_ENABLED || trailer.REQUIRED_FIELDS.contains(tag))
                    {
                        position += trailer.decode(buffer, position, end - position);
                        return position - offset;
                    }
            }

            if (position < endOfField + 1)
            {
                position = endOfField + 1;
            }
        }
        position += trailer.decode(buffer, position, end - position);
        return position - offset;
    }

    public void reset()
    {
        header.reset();
        trailer.reset();
        resetMessage();
        buffer = null;
        if (Validation.CODEC_VALIDATION_ENABLED)
        {
            invalidTagId = -1;
            rejectReason = -1;
            missingRequiredFields.clear();
            unknownFields.clear();
            alreadyVisitedFields.clear();
        }
    }

    public void resetMessage()
    {
        resetClOrdID();
        resetSide();
        resetTransactTime();
        resetOrdType();
        resetPrice();
        resetSymbol();
        resetOrderQty();
    }

    public void resetClOrdID()
    {
        this.clOrdIDOffset = 0;
        this.clOrdIDLength = 0;
    }

    public void resetSide()
    {

        this.side = '\u0001';
    }

    public void resetTransactTime()
    {
        this.transactTimeOffset = 0;
        this.transactTimeLength = 0;
    }

    public void resetOrdType()
    {

        this.ordType = '\u0001';
    }

    public void resetPrice()
    {
        this.price.reset();
    }

    public void resetSymbol()
    {
        this.symbolOffset = 0;
        this.symbolLength = 0;
    }

    public void resetOrderQty()
    {
        hasOrderQty = false;
    }


    @Override
    public String toString()
    {
        return appendTo(new StringBuilder()).toString();
    }

    public StringBuilder appendTo(final StringBuilder builder)
    {
        return appendTo(builder, 1);
    }

    public StringBuilder appendTo(final StringBuilder builder, final int level)
    {
        builder.append("{\n");
        CodecUtil.indent(builder, level);
        builder.append("\"MessageName\": \"NewOrderSingle\",\n");
        builder.append("  \"header\": ");
        header.appendTo(builder, 1 + level);
        builder.append("\n");
        CodecUtil.indent(builder, level);
        builder.append("\"ClOrdID\": \"").append(clOrdID(), 0, clOrdIDLength()).append("\",\n");
        CodecUtil.indent(builder, level);
        builder.append("\"Symbol\": \"").append(symbol(), 0, symbolLength()).append("\",\n");
        CodecUtil.indent(builder, level);
        builder.append("\"Side\": \"").append(this.side).append("\",\n");
        CodecUtil.indent(builder, level);
        builder.append("\"TransactTime\": \"");
        CodecUtil.appendData(builder, this.transactTime, this.transactTimeLength);
        builder.append("\",\n");
        if (hasOrderQty())
        {
            CodecUtil.indent(builder, level);
            builder.append("\"OrderQty\": \"");
            this.orderQty.appendTo(builder);
            builder.append("\",\n");
        }

        CodecUtil.indent(builder, level);
        builder.append("\"OrdType\": \"").append(this.ordType).append("\",\n");
        CodecUtil.indent(builder, level);
        builder.append("\"Price\": \"");
        this.price.appendTo(builder);
        builder.append("\",\n");
        CodecUtil.indent(builder, level - 1);
        builder.append("}");
        return builder;
    }


    @Override
    public NewOrderSingleEncoder toEncoder(final Encoder encoder)
    {
        return toEncoder((NewOrderSingleEncoder)encoder);
    }

    public NewOrderSingleEncoder toEncoder(final NewOrderSingleEncoder encoder)
    {
        encoder.reset();
        encoder.clOrdID(this.clOrdID(), 0, this.clOrdIDLength());
        final InstrumentEncoder instrument = encoder.instrument();
        instrument.symbol(this.symbol(), 0, this.symbolLength());
        encoder.side(this.side());
        encoder.transactTimeAsCopy(this.transactTime(), 0, this.transactTimeLength());
        final OrderQtyDataEncoder orderQtyData = encoder.orderQtyData();
        if (this.hasOrderQty())
        {
            orderQtyData.orderQty(this.orderQty());
        }

        encoder.ordType(this.ordType());
        encoder.price(this.price());

        return encoder;
    }

}
