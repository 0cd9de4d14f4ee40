package uk.co.brisalin.artio.decoder_flyweight;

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
import uk.co.brisalin.artio.decoder.HeaderDecoder;
import uk.co.brisalin.artio.decoder.InstrumentDecoder;
import uk.co.brisalin.artio.decoder.MessageDecoder;
import uk.co.brisalin.artio.decoder.OrderQtyDataDecoder;
import uk.co.brisalin.artio.decoder.TrailerDecoder;
import uk.co.brisalin.artio.dictionary.CharArrayWrapper;
import uk.co.brisalin.artio.dictionary.Generated;
import uk.co.brisalin.artio.dictionary.generation.CodecUtil;
import uk.co.brisalin.artio.fields.DecimalFloat;
import uk.co.brisalin.artio.util.AsciiBuffer;

// <pre>
//MsgType = D
//MsgCat  = app
//fields  =========================================================
//        ClOrdID &#40;11&#41;                                  y
//        Symbol &#40;55&#41;                                   y
//        Side &#40;54&#41;                                     y
//        TransactTime &#40;60&#41;                             y
//        OrderQtyData &#40;OrderQtyData&#41;                   -
//        OrdType &#40;40&#41;                                  y
//        Price &#40;44&#41;                                    y
//components ======================================================
//Instrument      Instrument                     -
//OrderQtyData    OrderQtyData                   -
// </pre>
@SuppressWarnings("unused")
@Generated("uk.co.brisalin.artio")
public class NewOrderSingleDecoder extends CommonDecoderImpl implements InstrumentDecoder, OrderQtyDataDecoder, MessageDecoder
{

    public final IntHashSet REQUIRED_FIELDS = new IntHashSet(12);

    private final IntHashSet alreadyVisitedFields;
    private final IntHashSet unknownFields;
    private final IntHashSet missingRequiredFields;
    public static final long MESSAGE_TYPE = 68;
    public static final String MESSAGE_TYPE_AS_STRING = "D";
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

    }

    public boolean validate()
    {
        if (this.rejectReason != -1)
        {
            return false;
        }

        final IntHashSet.IntIterator missingFieldsIterator = missingRequiredFields.iterator();
        final IntHashSet.IntIterator unknownFieldsIterator = unknownFields.iterator();

        if (RejectUnknownField.CODEC_REJECT_UNKNOWN_FIELD_ENABLED && unknownFieldsIterator.hasNext())
        {
            this.invalidTagId = unknownFieldsIterator.nextValue();
            this.rejectReason = Constants.ALL_FIELDS.contains(invalidTagId) ? 2 : 0;
            return false;
        }

        // Validate nested components
        if (!header.validate())
        {
            this.invalidTagId = header.invalidTagId();
            this.rejectReason = header.rejectReason();
            return false;
        }

        if (!trailer.validate())
        {
            this.invalidTagId = trailer.invalidTagId();
            this.rejectReason = trailer.rejectReason();
            return false;
        }

        if (missingFieldsIterator.hasNext())
        {
            this.invalidTagId = missingFieldsIterator.nextValue();
            this.rejectReason = 1;
            return false;
        }

        if (RejectUnknownEnumValue.CODEC_REJECT_UNKNOWN_ENUM_VALUE_ENABLED && !Side.isValid(side()))
        {
            this.invalidTagId = 54;
            this.rejectReason = 5;
            return false;
        }
        if (RejectUnknownEnumValue.CODEC_REJECT_UNKNOWN_ENUM_VALUE_ENABLED && !OrdType.isValid(ordType()))
        {
            this.invalidTagId = 40;
            this.rejectReason = 5;
            return false;
        }

        if (Validation.CODEC_VALIDATION_ENABLED && sideLength > 1)
        {
            this.invalidTagId = 54;
            this.rejectReason = 5;
            return false;
        }

        if (Validation.CODEC_VALIDATION_ENABLED && ordTypeLength > 1)
        {
            this.invalidTagId = 40;
            this.rejectReason = 5;
            return false;
        }

        return true;
    }

    public static final char[] MESSAGE_TYPE_CHARS = MESSAGE_TYPE_AS_STRING.toCharArray();
    public static final byte[] MESSAGE_TYPE_BYTES = MESSAGE_TYPE_AS_STRING.getBytes(StandardCharsets.US_ASCII);

    public final IntHashSet messageFields;
    {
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
    }

    private final TrailerDecoder trailer = new TrailerDecoder();


    private final HeaderDecoder header = new HeaderDecoder(trailer);


    // -----------------------------------------------------
    // Simple fields
    // -----------------------------------------------------

    /**
     * <p>
     * <b>Tag: </b> ClOrdID(11)
     * <p>
     * <b>Required:</b>  y.
     * <p>
     */
    private char[] clOrdID = new char[1];
    private int clOrdIDOffset;
    private int clOrdIDLength;
    private final CharArrayWrapper clOrdIDWrapper = new CharArrayWrapper();
    public char[] clOrdID()
    {
        if (buffer != null && clOrdIDLength > 0)
        {
            this.clOrdID = buffer.getChars(this.clOrdID, clOrdIDOffset, clOrdIDLength);
        }

        return this.clOrdID;
    }

    public int clOrdIDLength()
    {

        return clOrdIDLength;
    }

    public String clOrdIDAsString()
    {
        return this.buffer != null ?  this.buffer.getStringWithoutLengthAscii(clOrdIDOffset, clOrdIDLength) : "";
    }

    public AsciiSequenceView clOrdID(final AsciiSequenceView view)
    {
        return view.wrap(buffer, clOrdIDOffset, clOrdIDLength);
    }

    /**
     * <p>
     * <b>Tag: </b> Symbol(55)
     * <p>
     * <b>Required:</b>  y.
     * <p>
     */
    private char[] symbol = new char[1];
    private int symbolOffset;
    private int symbolLength;
    private final CharArrayWrapper symbolWrapper = new CharArrayWrapper();
    @Override
    public char[] symbol()
    {
        if (buffer != null && symbolLength > 0)
        {
            this.symbol = buffer.getChars(this.symbol, symbolOffset, symbolLength);
        }

        return this.symbol;
    }

    @Override
    public int symbolLength()
    {

        return symbolLength;
    }

    public String symbolAsString()
    {
        return this.buffer != null ?  this.buffer.getStringWithoutLengthAscii(symbolOffset, symbolLength) : "";
    }

    @Override
    public AsciiSequenceView symbol(final AsciiSequenceView view)
    {
        return view.wrap(buffer, symbolOffset, symbolLength);
    }

    /**
     * <p>
     * <b>Tag: </b> Side(54)
     * <p>
     * <b>Required:</b>  y.
     * <p>
     * * <b>value Buy</b>
     * * <b>value Sell</b>
     * * <b>value Short sell</b>
     */
    private char side = '\u0001';
    private int sideLength = 0;
    private final CharArrayWrapper sideWrapper = new CharArrayWrapper();
    public int sideLength()
    {
        return sideLength;
    }

    public char side()
    {

        return this.side;
    }

    public Side sideAsEnum()
    {
        return Side.decode(side());
    }


    /**
     * <p>
     * <b>Tag: </b> TransactTime(60)
     * <p>
     * <b>Required:</b>  y.
     * <p>
     */
    private byte[] transactTime = new byte[24];
    private int transactTimeOffset;
    private int transactTimeLength;
    public byte[] transactTime()
    {
        if (buffer != null && transactTimeLength > 0)
        {
            this.transactTime = buffer.getBytes(transactTime, this.transactTimeOffset, transactTimeLength);
        }

        return this.transactTime;
    }

    public int transactTimeLength()
    {

        return transactTimeLength;
    }

    public String transactTimeAsString()
    {
        return this.buffer != null ?
            this.buffer.getStringWithoutLengthAscii(transactTimeOffset, transactTimeLength) : "";
    }

    public AsciiSequenceView transactTime(final AsciiSequenceView view)
    {
        return view.wrap(buffer, transactTimeOffset, transactTimeLength);
    }


    /**
     * <p>
     * <b>Tag: </b> OrderQty(38)
     * <p>
     * <b>Required:</b>    -.
     * <p>
     */
    private DecimalFloat orderQty = DecimalFloat.newNaNValue();
    private boolean hasOrderQty;
    private int orderQtyOffset;
    private int orderQtyLength;
    @Override
    public DecimalFloat orderQty()
    {
        if (!hasOrderQty)
        {
            throw new IllegalArgumentException("No value for optional field: OrderQty");
        }
        if (buffer != null && orderQtyLength > 0)
        {
            this.orderQty = getFloatFlyweight(
                buffer,
                this.orderQty,
                orderQtyOffset,
                orderQtyLength,
                38,
                Validation.CODEC_VALIDATION_ENABLED);
        }

        return this.orderQty;
    }

    @Override
    public boolean hasOrderQty()
    {
        return hasOrderQty;
    }

    public int orderQtyLength()
    {
        if (!hasOrderQty)
        {
            throw new IllegalArgumentException("No value for optional field: OrderQty");
        }
        return orderQtyLength;

    }


    /**
     * <p>
     * <b>Tag: </b> OrdType(40)
     * <p>
     * <b>Required:</b>  y.
     * <p>
     * * <b>value Market</b>
     * * <b>value Limit</b>
     * * <b>value Stop</b>
     * * <b>value Stop Limit</b>
     * * <b>value Market On Close</b>
     * * <b>value Market With Left Over Cum</b>
     * * <b>value Previous Fund Valuation Point</b>
     * * <b>value Next Fund Valuation Point</b>
     */
    private char ordType = '\u0001';
    private int ordTypeLength = 0;
    private final CharArrayWrapper ordTypeWrapper = new CharArrayWrapper();
    public int ordTypeLength()
    {
        return ordTypeLength;
    }

    public char ordType()
    {

        return this.ordType;
    }

    public OrdType ordTypeAsEnum()
    {
        return OrdType.decode(ordType());
    }


    /**
     * <p>
     * <b>Tag: </b> Price(44)
     * <p>
     * <b>Required:</b>  y.
     * <p>
     */
    private DecimalFloat price = DecimalFloat.newNaNValue();
    private int priceOffset;
    private int priceLength;
    public DecimalFloat price()
    {
        if (buffer != null && priceLength > 0)
        {
            this.price = getFloatFlyweight(
                buffer,
                this.price,
                this.priceOffset,
                this.priceLength,
                44,
                Validation.CODEC_VALIDATION_ENABLED);
        }

        return this.price;
    }

    public int priceLength()
    {

        return priceLength;
    }






    // -----------------------------------------------------
    // Components
    // -----------------------------------------------------

    @Override
    public TrailerDecoder trailer()
    {
        return this.trailer;
    }

    @Override
    public HeaderDecoder header()
    {
        return this.header;
    }

    public int decode(final AsciiBuffer buffer, final int offset, final int length)
    {
        if (Validation.CODEC_VALIDATION_ENABLED)
        {
            missingRequiredFields.copy(REQUIRED_FIELDS);
            alreadyVisitedFields.clear();
        }

        this.buffer = buffer;

        int endOfField;
        int position = offset;
        final int end = offset + length;
        position += header.decode(this.buffer, position, length);
        while (position < end)
        {
            final int equalsPosition = buffer.scan(position, end, '=');
            if (equalsPosition == AsciiBuffer.UNKNOWN_INDEX)
            {
                return position;
            }

            final int tag = buffer.getInt(position, equalsPosition);

            final int valueOffset = equalsPosition + 1;
            // fields are terminated by SOH
            endOfField = buffer.scan(valueOffset, end, AsciiBuffer.SEPARATOR);
            if (endOfField == AsciiBuffer.UNKNOWN_INDEX)
            {
                this.rejectReason = 5;
                break;
            }

            final int valueLength = endOfField - valueOffset;

            if (Validation.CODEC_VALIDATION_ENABLED)
            {
              if (tag <= 0)
              {
                this.invalidTagId = tag;
                this.rejectReason = 0;
              }
              else if (valueLength == 0)
              {
                  this.invalidTagId = tag;
                  this.rejectReason = 4;
              }

              if (!alreadyVisitedFields.add(tag))
              {
                this.invalidTagId = tag;
                this.rejectReason = 13;
              }

              missingRequiredFields.remove(tag);
            }

            switch(tag)
            {
                case 11:
                    this.clOrdIDOffset = valueOffset;
                    this.clOrdIDLength = valueLength;
                    break;
                case 55:
                    this.symbolOffset = valueOffset;
                    this.symbolLength = valueLength;
                    break;
                case 54:
                    this.side = buffer.getChar(valueOffset);
                    this.sideLength = valueLength;
                    break;
                case 60:
                    this.transactTimeOffset = valueOffset;
                    this.transactTimeLength = valueLength;
                    break;
                case 38:
                    this.hasOrderQty = true;
                    this.orderQtyOffset = valueOffset;
                    this.orderQtyLength = valueLength;
                    break;
                case 40:
                    this.ordType = buffer.getChar(valueOffset);
                    this.ordTypeLength = valueLength;
                    break;
                case 44:
                    this.priceOffset = valueOffset;
                    this.priceLength = valueLength;
                    break;
                default:
                    if (!RejectUnknownField.CODEC_REJECT_UNKNOWN_FIELD_ENABLED)
                    {
                        alreadyVisitedFields.remove(tag);
                    }
                    else if (!trailer.REQUIRED_FIELDS.contains(tag))
                    {
                        /*
                         * This means that if the field appears in the body of the message it will be
                         * rejected as unknown.
                         */
                        this.unknownFields.add(tag);
                    }

                    if (RejectUnknownField.CODEC_REJECT_UNKNOWN_FIELD_ENABLED || trailer.REQUIRED_FIELDS.contains(tag))
                    {
                        position += trailer.decode(this.buffer, position, end - position);
                        return position - offset;
                    }

            }
            if (position < endOfField + 1)
            {
                position = endOfField + 1;
            }
        }
        position += trailer.decode(this.buffer, position, end - position);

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
        this.priceLength = 0;
        this.price.reset();
    }

    
    public void resetSymbol()
    {
        this.symbolOffset = 0;
        this.symbolLength = 0;
    }

    
    public void resetOrderQty()
    {
        this.hasOrderQty = false;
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
        header.appendTo(builder, level + 1);
        builder.append("\n");
        CodecUtil.indent(builder, level);
        builder.append("\"ClOrdID\": \"");
        builder.append(this.clOrdID(), 0, this.clOrdIDLength());
        builder.append("\",\n");
        CodecUtil.indent(builder, level);
        builder.append("\"Symbol\": \"");
        builder.append(this.symbol(), 0, this.symbolLength());
        builder.append("\",\n");
        CodecUtil.indent(builder, level);
        builder.append("\"Side\": \"");
        builder.append(this.side());
        builder.append("\",\n");
        CodecUtil.indent(builder, level);
        builder.append("\"TransactTime\": \"");
        CodecUtil.appendData(builder, this.transactTime(), this.transactTimeLength());
        builder.append("\",\n");
        if (hasOrderQty())
        {
            CodecUtil.indent(builder, level);
            builder.append("\"OrderQty\": \"");
            this.orderQty().appendTo(builder);
        
            builder.append("\",\n");
        }
        CodecUtil.indent(builder, level);
        builder.append("\"OrdType\": \"");
        builder.append(this.ordType());
        builder.append("\",\n");
        CodecUtil.indent(builder, level);
        builder.append("\"Price\": \"");
        this.price().appendTo(builder);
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

        encoder.clOrdID(
            this.clOrdID(),
            0,
            this.clOrdIDLength());


        final InstrumentEncoder instrument = encoder.instrument();

        instrument.symbol(
        this.symbol(),
            0,
        this.symbolLength());

        encoder.side(
            this.side());

        encoder.transactTimeAsCopy(
            this.transactTime(),
            0,
            this.transactTimeLength());

        final OrderQtyDataEncoder orderQtyData = encoder.orderQtyData();

        if (hasOrderQty())
        {
            orderQtyData.orderQty(this.orderQty());

        }
        encoder.ordType(
            this.ordType());

        encoder.price(
            this.price());

        return encoder;
    }
}
