/*
 * Exposes an order quantity as a DecimalFloat, with a check for its presence.
 */
package uk.co.brisalin.artio.decoder;

import uk.co.brisalin.artio.fields.DecimalFloat;

public interface OrderQtyDataDecoder
{
    DecimalFloat orderQty();

    boolean hasOrderQty();
}
