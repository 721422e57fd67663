/*
 * Holds one ISO 8583 message as a fixed array of 65 Field8583 slots and converts it to and from
 * its string form. Slot 0 carries the TPDU, slot 1 the MTI, slot 2 the primary bitmap and slots 3
 * to 64 the data elements 2 to 63, and IndexOfBit and BitOfIndex translate between bit numbers and
 * slots. Each slot's format comes from SetConfig or from a profile file with one line per slot,
 * and it must be in place before ParseISO8583 or BuilISO8583 runs. Parsing fills the slots from a
 * string in slot order, while building recomputes the bitmap from the slots that hold data and
 * joins every slot. The named getters and setters are thin, chainable wrappers, each over one
 * fixed bit number.
 */
package com.pritador.utils.iso8583;

import com.pritador.utils.files.EnoFiles;

import java.util.ArrayList;

public class Proc8583 {

    /**
     * Number of slots: TPDU, MTI and bitmap, plus 62 slots for elements 2 to 63, gives 3 + 62 =
     * 65. Bit 1 and bit 64 have no slot.
     */
    public static final int FIELDS = 65;
    /**
     * The three pseudo-bits use values far above 63, so they never collide with a real element
     * number. IndexOfBit maps them to slots 0, 1 and 2.
     */
    public static final int B_TPDU = 999;
    public static final int B_MTI = 998;
    public static final int B_BMP = 997;
    /**
     * Each data element constant equals its ISO 8583 bit number, from 2 up to 63, and sits in slot
     * bit + 1.
     */
    public static final int B_PAN = 2;
    public static final int B_PRCODE = 3;
    public static final int B_AMOUNT_TRX = 4;
    public static final int B_AMOUNT_SET = 5;
    public static final int B_AMOUNT_BILL = 6;
    public static final int B_DATETIME = 7;
    public static final int B_AMOUNT_BILLFEE = 8;
    public static final int B_CONV_RATE_SET = 9;
    public static final int B_CONV_RATE_BILL = 10;
    public static final int B_TRACE_NUMBER = 11;
    public static final int B_TIME_LOCAL = 12;
    public static final int B_DATE_LOCAL = 13;
    public static final int B_DATE_EXP = 14;
    public static final int B_DATE_SET = 15;
    public static final int B_DATE_CONV = 16;
    public static final int B_DATE_CAPTURE = 17;
    public static final int B_MERCH_TYPE = 18;
    public static final int B_COUNTRY = 19;
    public static final int B_PAN_COUNTRY = 20;
    public static final int B_FWD_COUNTRY = 21;
    public static final int B_ENTRY_MODE = 22;
    public static final int B_SEQ_CARD_EMV = 23;
    public static final int B_NII = 24;
    public static final int B_POS_COND_CODE = 25;
    public static final int B_POS_CAPT_CODE = 26;
    public static final int B_AUTH_RESP_LEN = 27;
    public static final int B_AMOUNT_TRX_FEE = 28;
    public static final int B_AMOUNT_SET_FEE = 29;
    public static final int B_AMOUNT_TRX_PR_FEE = 30;
    public static final int B_AMOUNT_SET_PR_FEE = 31;

    public static final int B_ACQ_ID_CODE = 32;
    public static final int B_FWD_ID_CODE = 33;
    public static final int B_PAN_EXT = 34;
    public static final int B_TRACK2 = 35;
    public static final int B_TRACK3 = 36;
    public static final int B_RRN = 37;
    public static final int B_AUTH_ID_RESP = 38;
    public static final int B_RESP_CODE = 39;
    public static final int B_SERV_RES_CODE = 40;
    public static final int B_TERM_ID = 41;
    public static final int B_CARD_ACC_ID = 42;
    /**
     * Has the same value as B_CARD_ACC_ID, so both names address one slot, and setting through one
     * overwrites the other.
     */
    public static final int B_COMMERCE_CODE = 42;
    public static final int B_CARD_ACC_NAME = 43;
    public static final int B_ADD_RESP_DATA = 44;
    public static final int B_TRACK1 = 45;
    public static final int B_ADD_DATA_ISO = 46;
    public static final int B_ADD_DATA_NAT = 47;
    /**
     * Has the same value as B_ADD_DATA_NAT, so both names reach the bit 47 slot.
     */
    public static final int B_ENC_TRACK = 47;
    public static final int B_ADD_DATA_PRIV = 48;
    /**
     * Has the same value as B_ADD_DATA_PRIV, so both names reach the bit 48 slot.
     */
    public static final int B_BIT_48 = 48;
    public static final int B_CURRENCY_TRX = 49;
    public static final int B_CURRENCY_SET = 50;
    public static final int B_CURRENCY_BILL = 51;
    public static final int B_PIN_DATA = 52;
    public static final int B_SEC_INFO = 53;
    public static final int B_ADD_AMOUNT = 54;
    public static final int B_BIT_55 = 55;
    public static final int B_BIT_56 = 56;
    public static final int B_BIT_57 = 57;
    public static final int B_BIT_58 = 58;
    public static final int B_BIT_59 = 59;
    public static final int B_BIT_60 = 60;
    public static final int B_BIT_61 = 61;
    public static final int B_BIT_62 = 62;
    public static final int B_BIT_63 = 63;

    /**
     * Allocated once by Reset and reused after that. Slot i holds bit BitOfIndex(i). GetField,
     * GetFieldByIndex and ParseISO8583 hand out these same objects, so changes made through them
     * change this message.
     */
    private Field8583[] fields;

    public Proc8583()
    {
        // Creates the 65 slots. Every other method indexes into fields and would throw
        // NullPointerException on a null array.
        Reset();
    }

    public Proc8583(String profileFile)
    {
        // The slots must exist before LoadConfig calls SetConfig on each one.
        Reset();
        LoadConfig(profileFile);
    }

    public void Reset()
    {
        // On the first call this builds a new Field8583 for every slot. On later calls it calls
        // Reset on each existing slot instead of replacing it, so references taken earlier stay
        // tied to this message.
        if(fields == null) {
            fields = new Field8583[FIELDS];
            for (int i = 0; i < FIELDS; i++)
                fields[i] = new Field8583();
        } else {
            for (int i = 0; i < FIELDS; i++)
                fields[i].Reset();
        }
    }

    public void Set(Proc8583 procIso)
    {
        // Resets this message, then copies the other message's slots one by one through
        // Field8583.Set. Both messages keep their own slot objects, because the array entries are
        // never replaced.
        Reset();

        for(int i=0; i<FIELDS;i++) {
            fields[i].Set(procIso.GetFieldByIndex(i));
        }

    }

    public Field8583[] ParseISO8583(String message)
    {
        // Reads the string from left to right. Each ParseField returns how many characters it
        // used, and the rest of the string moves on by that amount. If the slot configs don't
        // match the sender's layout, every later field shifts. The method returns the internal
        // array, not a copy.
        String rest = message;
        boolean[] hasField = new boolean[FIELDS];
        int len;

        // Check if we have a TPDU and parse it
        if(fields[IndexOfBit(B_TPDU)].getMaxLen() > 0) {
            // A TPDU slot with max length 0 means the profile has no TPDU, so the string starts
            // directly with the MTI.
            len = fields[IndexOfBit(B_TPDU)].ParseField(rest);
            hasField[IndexOfBit(B_TPDU)] = (len > 0);
            rest = rest.substring(len);
        }
        // Parse the MTI - mandatory
        len = fields[IndexOfBit(B_MTI)].ParseField(rest);
        hasField[IndexOfBit(B_MTI)] = len > 0;
        rest = rest.substring(len);

        // Parse the BitMap
        len = fields[IndexOfBit(B_BMP)].ParseField(rest);
        hasField[IndexOfBit(B_BMP)] = len > 0;
        rest = rest.substring(len);

        // Reads from the bitmap whether each data slot is present. For example, slot 40 gives
        // BitOfIndex 39, the response code. Slots 0 to 2 are not covered by the bitmap.
        for(int i=3;i<FIELDS;i++) {
            hasField[i] = fields[IndexOfBit(B_BMP)].getBit(BitOfIndex(i));
        }

        // Parse the rest of the fields
        for(int i=3;i<FIELDS;i++) {
            // Slots whose bit is clear are skipped and keep any data they held before. Call
            // ClearData or Reset first when reusing an instance for a new message.
            if (!hasField[i]) continue;
            // Ascending slot order is ascending bit order, which is the order in which ISO 8583
            // places elements after the bitmap.
            len = fields[i].ParseField(rest);
            // If ParseField reports more characters than remain, substring throws
            // StringIndexOutOfBoundsException. A short message therefore ends the parse with an
            // exception, not a partial result.
            rest = rest.substring(len);
        }

        return fields;
    }

    public String BuilISO8583()
    {
        // Set BMP,
        fields[IndexOfBit(B_BMP)].SetData(new byte[8]);
        // The bitmap was just set to eight zero bytes, which is 64 cleared bits, so any bitmap
        // left from an earlier parse or build is gone. This loop then sets one bit for each slot
        // whose length is above 0, using the bit number held in that slot rather than BitOfIndex.
        // The setters never touch the bitmap, so it has to be rebuilt here.
        for(int i=3;i<FIELDS;i++) {
            if (fields[i].getLen() > 0) {
                fields[IndexOfBit(B_BMP)].setBit(fields[i].getBitNum());
            }
        }

        // Joins all 65 slots in slot order: TPDU, MTI and the fresh bitmap come first, then the
        // elements by ascending bit. Slots without data are still passed to BuildField.
        String message="";
        for(int i=0;i<FIELDS;i++) {
            message += fields[i].BuildField();
        }

        // Prints the built length to standard output on every call.
        System.out.println("Message: "+message.length()+" chars");
        return message;
    }

    /**
     * Does the same build as the instance method, but on an array the caller holds. Slot 2 is
     * taken as the bitmap, and the array needs at least 65 entries in this class's layout, or the
     * loops throw ArrayIndexOutOfBoundsException.
     */
    public static String BuilISO8583(Field8583[] fields)
    {
        // Set BMP (index 2)
        fields[2].SetData(new byte[8]);
        for(int i=3;i<FIELDS;i++) {
            if (fields[i].getLen() > 0) {
                fields[2].setBit(fields[i].getBitNum());
            }
        }

        String message="";
        for(int i=0;i<FIELDS;i++) {
            message += fields[i].BuildField();
        }

        System.out.println("message: "+message.length()+" chars");
        return message;
    }

    @Override
    public String toString()
    {
        // Joins the text of each slot, with a newline after each one, and leaves out slots whose
        // toString is null or empty.
        String out="";
        for(int i=0;i<FIELDS;i++) {
            String aux = fields[i].toString();
            if (aux !=null && !aux.isEmpty()) {
                out += aux;
                out += "\n";
            }
        }

        return out;
    }

    // Translate bit to index
    private int IndexOfBit(int bit)
    {
        // A data bit maps to slot bit + 1. For example, B_RESP_CODE 39 goes to slot 40 and
        // B_BIT_63 to slot 64. Bits 0, 1, 64 and above, other than the three pseudo-bits, give -1,
        // which the methods that take a bit argument treat as an unknown bit.
        if (bit<0) return -1;
        if (bit==B_TPDU) return 0;
        if (bit==B_MTI) return 1;
        if (bit==B_BMP) return 2;
        if (bit>=B_PAN && bit<=B_BIT_63) return bit+1;
        return -1;
    }

    // Translate index to bit
    private int BitOfIndex(int index)
    {
        // Inverse of IndexOfBit for slots 0 to 64. Slot 3 gives bit 2 (PAN), slot 64 gives bit 63,
        // and an index of 65 or more gives -1. ParseISO8583 only calls it with slots 3 to 64.
        switch (index) {
            case 0: return B_TPDU;
            case 1: return B_MTI;
            case 2: return B_BMP;
            default:
                if (index<FIELDS) return index-1;
                return -1;
        }
    }

    public void SetConfig(int bit, EDataType dataType, ELenType lenType, int maxLen, char padChar)
    {
        // An unknown bit is ignored without any error. The bit number goes to the slot, and
        // BuilISO8583 later reads it back through getBitNum to set the bitmap. Passing the slot's
        // own bit keeps building and parsing in step.
        int index = IndexOfBit(bit);
        if (index<0) return;
        fields[index].SetConfig(bit,dataType,lenType,maxLen,padChar);
    }

    public String GetConfig()
    {
        String out="";

        // Produces one line per slot, 65 lines in slot order, the same per-slot text that
        // SaveConfig writes.
        for(int i=0;i<FIELDS;i++) {
            out += fields[i].GetConfig();
            out += "\n";
        }
        return out;
    }

    public void ClearData()
    {
        // Calls ClearData on every slot, including TPDU, MTI and bitmap. It is useful before
        // ParseISO8583 on a reused instance, since parsing leaves absent slots untouched.
        for(int i=0;i<FIELDS;i++)
            fields[i].ClearData();
    }

    public void SetData(int bit, byte[] binary)
    {
        // Writes raw bytes to the slot for the given bit, and an unknown bit is dropped silently.
        // The bitmap is not updated here; BuilISO8583 recomputes it.
        int index = IndexOfBit(bit);
        if (index<0) return;
        fields[index].SetData(binary);
    }

    public void SetData(int bit, byte[] binary, int len)
    {
        // Passes an explicit length to the slot along with the bytes, with the same silent drop
        // for an unknown bit.
        int index = IndexOfBit(bit);
        if (index<0) return;
        fields[index].SetData(binary, len);
    }

    public void SetData(int bit, String text)
    {
        // The text overloads follow the same route as the byte overloads and ignore an unknown bit
        // the same way.
        int index = IndexOfBit(bit);
        if (index<0) return;
        fields[index].SetData(text);
    }

    public void SetData(int bit, String text, int len)
    {
        int index = IndexOfBit(bit);
        if (index<0) return;
        fields[index].SetData(text, len);
    }

    public void SaveConfig(String fileName)
    {
        ArrayList<String> lines = new ArrayList<String>();
        for(int i=0;i<FIELDS;i++)
            lines.add(fields[i].GetConfig());

        EnoFiles.WriteLines(fileName,lines,true);
    }

    public void LoadConfig(String fileName)
    {
        ArrayList<String> lines = EnoFiles.ReadLines(fileName, true, false);

        // Line i configures slot i, so the file must follow SaveConfig's order. With fewer than 65
        // lines it prints an error and leaves every slot as it was. Lines after the 65th are
        // ignored.
        if (lines.size()<FIELDS) {
            System.out.println("Error LoadConfig. Lines: "+lines.size());
            return;
        }

        for(int i=0;i<FIELDS;i++)
            fields[i].SetConfig(lines.get(i));
    }

    public boolean HasData(int bitNum)
    {
        // Returns false for a bit number without a slot instead of throwing.
        int index = IndexOfBit(bitNum);
        if (index<0) return false;
        return fields[index].HasData();
    }

    public Field8583 GetFieldByIndex(int index)
    {
        // Takes a raw slot index (0 to 64), not a bit number, and returns the live slot. Set uses
        // it to walk another message slot by slot.
        if (index<0 || index >=FIELDS) return null;
        return fields[index];
    }

    public Field8583 GetField(int bitNum)
    {
        // Returns null for an unknown bit, so callers must check the result before using it.
        int index = IndexOfBit(bitNum);
        if (index<0) return null;
        return fields[index];
    }

    public String GetStrData(int bitNum)
    {
        int index = IndexOfBit(bitNum);
        // Returns an empty string for an unknown bit.
        if (index<0) return "";
        return fields[index].GetStrData();
    }

    public byte[] GetBinData(int bitNum)
    {
        int index = IndexOfBit(bitNum);
        // Returns a zero-length array for an unknown bit.
        if (index<0) return new byte[0];
        return fields[index].GetBinData();
    }

    public Proc8583 SetTPDU(String data)
    {
        // The named accessors index the slot directly with a constant bit, so they skip the
        // unknown-bit check. Each setter returns this for chaining, as in new
        // Proc8583().SetMTI(mti).SetPAN(pan). Setting a TPDU changes only the built output;
        // parsing reads a TPDU only when the slot's max length is above 0.
        fields[IndexOfBit(B_TPDU)].SetData(data);
        return this;
    }

    public String GetTPDU()
    {
        return fields[IndexOfBit(B_TPDU)].GetStrData();
    }

    public Proc8583 SetMTI(String data)
    {
        fields[IndexOfBit(B_MTI)].SetData(data);
        return this;
    }

    public String GetMTI()
    {
        return fields[IndexOfBit(B_MTI)].GetStrData();
    }

    public Proc8583 SetPAN(String data)
    {
        fields[IndexOfBit(B_PAN)].SetData(data);
        return this;
    }

    public String GetPAN()
    {
        return fields[IndexOfBit(B_PAN)].GetStrData();
    }

    public Proc8583 SetPRCode(byte[] data)
    {
        // Takes bytes, while GetPRCode returns text. Any conversion between the two happens in
        // Field8583.
        fields[IndexOfBit(B_PRCODE)].SetData(data);
        return this;
    }

    public String GetPRCode()
    {
        return fields[IndexOfBit(B_PRCODE)].GetStrData();
    }

    public Proc8583 SetAmount(String data)
    {
        // Writes bit 4, slot 5. The text is passed on with no formatting or checks in this class.
        fields[IndexOfBit(B_AMOUNT_TRX)].SetData(data);
        return this;
    }

    public String GetAmount()
    {
        return fields[IndexOfBit(B_AMOUNT_TRX)].GetStrData();
    }

    public Proc8583 SetAmountSettlement(String data)
    {
        fields[IndexOfBit(B_AMOUNT_SET)].SetData(data);
        return this;
    }

    public String GetAmountSettlement()
    {
        return fields[IndexOfBit(B_AMOUNT_SET)].GetStrData();
    }

    public Proc8583 SetAmountBilling(String data)
    {
        fields[IndexOfBit(B_AMOUNT_BILL)].SetData(data);
        return this;
    }

    public String GetAmountBilling()
    {
        return fields[IndexOfBit(B_AMOUNT_BILL)].GetStrData();
    }

    public Proc8583 SetDateTime(String data)
    {
        fields[IndexOfBit(B_DATETIME)].SetData(data);
        return this;
    }

    public String GetDateTime()
    {
        return fields[IndexOfBit(B_DATETIME)].GetStrData();
    }

    public Proc8583 SetAmountBillingFee(String data)
    {
        fields[IndexOfBit(B_AMOUNT_BILLFEE)].SetData(data);
        return this;
    }

    public String GetAmountBillingFee()
    {
        return fields[IndexOfBit(B_AMOUNT_BILLFEE)].GetStrData();
    }

    public Proc8583 SetConvRateSettlement(String data)
    {
        fields[IndexOfBit(B_CONV_RATE_SET)].SetData(data);
        return this;
    }

    public String GetConvRateSettlement()
    {
        return fields[IndexOfBit(B_CONV_RATE_SET)].GetStrData();
    }

    public Proc8583 SetConvRateBilling(String data)
    {
        fields[IndexOfBit(B_CONV_RATE_BILL)].SetData(data);
        return this;
    }

    public String GetConvRateBilling()
    {
        return fields[IndexOfBit(B_CONV_RATE_BILL)].GetStrData();
    }

    public Proc8583 SetTraceNumber(String data)
    {
        fields[IndexOfBit(B_TRACE_NUMBER)].SetData(data);
        return this;
    }

    public String GetTraceNumber()
    {
        return fields[IndexOfBit(B_TRACE_NUMBER)].GetStrData();
    }

    public Proc8583 SetLocalTime(String data)
    {
        fields[IndexOfBit(B_TIME_LOCAL)].SetData(data);
        return this;
    }

    public String GetLocalTime()
    {
        return fields[IndexOfBit(B_TIME_LOCAL)].GetStrData();
    }

    public Proc8583 SetLocalDate(String data)
    {
        fields[IndexOfBit(B_DATE_LOCAL)].SetData(data);
        return this;
    }

    public String GetLocalDate()
    {
        return fields[IndexOfBit(B_DATE_LOCAL)].GetStrData();
    }

    public Proc8583 SetExpirationDate(String data)
    {
        fields[IndexOfBit(B_DATE_EXP)].SetData(data);
        return this;
    }

    public String GetExpirationDate()
    {
        return fields[IndexOfBit(B_DATE_EXP)].GetStrData();
    }

    public Proc8583 SetSettlementDate(String data)
    {
        fields[IndexOfBit(B_DATE_SET)].SetData(data);
        return this;
    }

    public String GetSettlementDate()
    {
        return fields[IndexOfBit(B_DATE_SET)].GetStrData();
    }

    public Proc8583 SetConversionDate(String data)
    {
        fields[IndexOfBit(B_DATE_CONV)].SetData(data);
        return this;
    }

    public String GetConversionDate()
    {
        return fields[IndexOfBit(B_DATE_CONV)].GetStrData();
    }

    public Proc8583 SetCaptureDate(String data)
    {
        fields[IndexOfBit(B_DATE_CAPTURE)].SetData(data);
        return this;
    }

    public String GetCaptureDate()
    {
        return fields[IndexOfBit(B_DATE_CAPTURE)].GetStrData();
    }

    public Proc8583 SetMerchantType(String data)
    {
        fields[IndexOfBit(B_MERCH_TYPE)].SetData(data);
        return this;
    }

    public String GetMerchantType()
    {
        return fields[IndexOfBit(B_MERCH_TYPE)].GetStrData();
    }

    public Proc8583 SetCountryCode(String data)
    {
        fields[IndexOfBit(B_COUNTRY)].SetData(data);
        return this;
    }

    public String GetCountryCode()
    {
        return fields[IndexOfBit(B_COUNTRY)].GetStrData();
    }

    public Proc8583 SetPANCountryCode(String data)
    {
        fields[IndexOfBit(B_PAN_COUNTRY)].SetData(data);
        return this;
    }

    public String GetPANCountryCode()
    {
        return fields[IndexOfBit(B_PAN_COUNTRY)].GetStrData();
    }

    public Proc8583 SetFwdCountryCode(String data)
    {
        fields[IndexOfBit(B_FWD_COUNTRY)].SetData(data);
        return this;
    }

    public String GetFwdCountryCode()
    {
        return fields[IndexOfBit(B_FWD_COUNTRY)].GetStrData();
    }

    public Proc8583 SetEntryMode(String data)
    {
        fields[IndexOfBit(B_ENTRY_MODE)].SetData(data);
        return this;
    }

    public String GetEntryMode()
    {
        return fields[IndexOfBit(B_ENTRY_MODE)].GetStrData();
    }

    public Proc8583 SetSeqCardEMV(String data)
    {
        fields[IndexOfBit(B_SEQ_CARD_EMV)].SetData(data);
        return this;
    }

    public String GetSeqCardEMV()
    {
        return fields[IndexOfBit(B_SEQ_CARD_EMV)].GetStrData();
    }

    public Proc8583 SetNII(String data)
    {
        fields[IndexOfBit(B_NII)].SetData(data);
        return this;
    }

    public String GetNII()
    {
        return fields[IndexOfBit(B_NII)].GetStrData();
    }

    public Proc8583 SetPOSConditionCode(String data)
    {
        fields[IndexOfBit(B_POS_COND_CODE)].SetData(data);
        return this;
    }

    public String GetPOSConditionCode()
    {
        return fields[IndexOfBit(B_POS_COND_CODE)].GetStrData();
    }

    public Proc8583 SetPOSCaptureCode(String data)
    {
        fields[IndexOfBit(B_POS_CAPT_CODE)].SetData(data);
        return this;
    }

    public String GetPOSCaptureCode()
    {
        return fields[IndexOfBit(B_POS_CAPT_CODE)].GetStrData();
    }

    public Proc8583 SetAuthRespLen(String data)
    {
        fields[IndexOfBit(B_AUTH_RESP_LEN)].SetData(data);
        return this;
    }

    public String GetAuthRespLen()
    {
        return fields[IndexOfBit(B_AUTH_RESP_LEN)].GetStrData();
    }

    public Proc8583 SetAmountTrxFee(String data)
    {
        fields[IndexOfBit(B_AMOUNT_TRX_FEE)].SetData(data);
        return this;
    }

    public String GetAmountTrxFee()
    {
        return fields[IndexOfBit(B_AMOUNT_TRX_FEE)].GetStrData();
    }

    public Proc8583 SetAmountSetFee(String data)
    {
        fields[IndexOfBit(B_AMOUNT_SET_FEE)].SetData(data);
        return this;
    }

    public String GetAmountSetFee()
    {
        return fields[IndexOfBit(B_AMOUNT_SET_FEE)].GetStrData();
    }

    public Proc8583 SetAmountTrxPRFee(String data)
    {
        fields[IndexOfBit(B_AMOUNT_TRX_PR_FEE)].SetData(data);
        return this;
    }

    public String GetAmountTrxPRFee()
    {
        return fields[IndexOfBit(B_AMOUNT_TRX_PR_FEE)].GetStrData();
    }

    public Proc8583 SetAmountSetPRFee(String data)
    {
        fields[IndexOfBit(B_AMOUNT_SET_PR_FEE)].SetData(data);
        return this;
    }

    public String GetAmountSetPRFee()
    {
        return fields[IndexOfBit(B_AMOUNT_SET_PR_FEE)].GetStrData();
    }

    public Proc8583 SetAcquiringIdCode(String data)
    {
        // Bit 32 sits in slot 33, like every element at bit + 1.
        fields[IndexOfBit(B_ACQ_ID_CODE)].SetData(data);
        return this;
    }

    public String GetAcquiringIdCode()
    {
        return fields[IndexOfBit(B_ACQ_ID_CODE)].GetStrData();
    }

    public Proc8583 SetForwardingIdCode(String data)
    {
        fields[IndexOfBit(B_FWD_ID_CODE)].SetData(data);
        return this;
    }

    public String GetForwardingIdCode()
    {
        return fields[IndexOfBit(B_FWD_ID_CODE)].GetStrData();
    }

    public Proc8583 SetPANExtended(String data)
    {
        fields[IndexOfBit(B_PAN_EXT)].SetData(data);
        return this;
    }

    public String GetPANExtended()
    {
        return fields[IndexOfBit(B_PAN_EXT)].GetStrData();
    }

    public Proc8583 SetTrack2(String data)
    {
        fields[IndexOfBit(B_TRACK2)].SetData(data);
        return this;
    }

    public String GetTrack2()
    {
        return fields[IndexOfBit(B_TRACK2)].GetStrData();
    }

    public Proc8583 SetTrack3(String data)
    {
        fields[IndexOfBit(B_TRACK3)].SetData(data);
        return this;
    }

    public String GetTrack3()
    {
        return fields[IndexOfBit(B_TRACK3)].GetStrData();
    }

    public Proc8583 SetRRN(String data)
    {
        fields[IndexOfBit(B_RRN)].SetData(data);
        return this;
    }

    public String GetRRN()
    {
        return fields[IndexOfBit(B_RRN)].GetStrData();
    }

    public Proc8583 SetAuthIDResp(String data)
    {
        fields[IndexOfBit(B_AUTH_ID_RESP)].SetData(data);
        return this;
    }

    public String GetAuthIDResp()
    {
        return fields[IndexOfBit(B_AUTH_ID_RESP)].GetStrData();
    }

    public Proc8583 SetRespCode(String data)
    {
        fields[IndexOfBit(B_RESP_CODE)].SetData(data);
        return this;
    }

    public String GetRespCode()
    {
        return fields[IndexOfBit(B_RESP_CODE)].GetStrData();
    }

    public Proc8583 SetServResCode(String data)
    {
        fields[IndexOfBit(B_SERV_RES_CODE)].SetData(data);
        return this;
    }

    public String GetServResCode()
    {
        return fields[IndexOfBit(B_SERV_RES_CODE)].GetStrData();
    }

    public Proc8583 SetTerminalID(String data)
    {
        fields[IndexOfBit(B_TERM_ID)].SetData(data);
        return this;
    }

    public String GetTerminalID()
    {
        return fields[IndexOfBit(B_TERM_ID)].GetStrData();
    }

    public Proc8583 SetCardAccID(String data)
    {
        // SetCardAccID and SetCommerceCode both write bit 42, so whichever runs last decides the
        // value.
        fields[IndexOfBit(B_CARD_ACC_ID)].SetData(data);
        return this;
    }

    public String GetCardAccID()
    {
        return fields[IndexOfBit(B_CARD_ACC_ID)].GetStrData();
    }

    public Proc8583 SetCommerceCode(String data)
    {
        fields[IndexOfBit(B_COMMERCE_CODE)].SetData(data);
        return this;
    }

    public String GetCommerceCode()
    {
        return fields[IndexOfBit(B_COMMERCE_CODE)].GetStrData();
    }

    public Proc8583 SetCardAccName(String data)
    {
        fields[IndexOfBit(B_CARD_ACC_NAME)].SetData(data);
        return this;
    }

    public String GetCardAccName()
    {
        return fields[IndexOfBit(B_CARD_ACC_NAME)].GetStrData();
    }

    public Proc8583 SetAdditionalRespData(String data)
    {
        fields[IndexOfBit(B_ADD_RESP_DATA)].SetData(data);
        return this;
    }

    public String GetAdditionalRespData()
    {
        return fields[IndexOfBit(B_ADD_RESP_DATA)].GetStrData();
    }

    public Proc8583 SetTrack1(String data)
    {
        fields[IndexOfBit(B_TRACK1)].SetData(data);
        return this;
    }

    public String GetTrack1()
    {
        return fields[IndexOfBit(B_TRACK1)].GetStrData();
    }

    public Proc8583 SetAdditionalDataISO(String data)
    {
        fields[IndexOfBit(B_ADD_DATA_ISO)].SetData(data);
        return this;
    }

    public String GetAdditionalDataISO()
    {
        return fields[IndexOfBit(B_ADD_DATA_ISO)].GetStrData();
    }

    public Proc8583 SetAdditionalDataNational(byte[] data)
    {
        // Fills bit 47 from bytes. SetEncTracks writes the same slot, and both getters read it
        // back as text.
        fields[IndexOfBit(B_ADD_DATA_NAT)].SetData(data);
        return this;
    }

    public String GetAdditionalDataNational()
    {
        return fields[IndexOfBit(B_ADD_DATA_NAT)].GetStrData();
    }

    // Sinonimo de B_ADD_DATA_NAT - 47
    public Proc8583 SetEncTracks(byte[] data)
    {
        fields[IndexOfBit(B_ENC_TRACK)].SetData(data);
        return this;
    }

    // Sinonimo de B_ADD_DATA_NAT - 47
    public String GetEncTracks()
    {
        return fields[IndexOfBit(B_ENC_TRACK)].GetStrData();
    }

    public Proc8583 SetAdditionalDataPrivate(String data)
    {
        // Both overloads of this setter and both of SetAdditionalDataBit48 write bit 48. The only
        // getter, GetAdditionalDataPrivate, returns text.
        fields[IndexOfBit(B_ADD_DATA_PRIV)].SetData(data);
        return this;
    }

    public Proc8583 SetAdditionalDataPrivate(byte[] data)
    {
        fields[IndexOfBit(B_ADD_DATA_PRIV)].SetData(data);
        return this;
    }

    // Sinonimo de B_ADD_DATA_PRIV
    public Proc8583 SetAdditionalDataBit48(String data)
    {
        fields[IndexOfBit(B_BIT_48)].SetData(data);
        return this;
    }

    // Sinonimo de B_ADD_DATA_PRIV
    public Proc8583 SetAdditionalDataBit48(byte[] data)
    {
        fields[IndexOfBit(B_BIT_48)].SetData(data);
        return this;
    }

    public String GetAdditionalDataPrivate()
    {
        return fields[IndexOfBit(B_ADD_DATA_PRIV)].GetStrData();
    }

    public Proc8583 SetCurrency(String data)
    {
        fields[IndexOfBit(B_CURRENCY_TRX)].SetData(data);
        return this;
    }

    public String GetCurrency()
    {
        return fields[IndexOfBit(B_CURRENCY_TRX)].GetStrData();
    }

    public Proc8583 SetCurrencySettlement(String data)
    {
        fields[IndexOfBit(B_CURRENCY_SET)].SetData(data);
        return this;
    }

    public String GetCurrencySettlement()
    {
        return fields[IndexOfBit(B_CURRENCY_SET)].GetStrData();
    }

    public Proc8583 SetCurrencyBilling(String data)
    {
        fields[IndexOfBit(B_CURRENCY_BILL)].SetData(data);
        return this;
    }

    public String GetCurrencyBilling()
    {
        return fields[IndexOfBit(B_CURRENCY_BILL)].GetStrData();
    }

    public Proc8583 SetPinData(String data)
    {
        // The String and byte[] overloads fill the same bit 52 slot. Only GetPinData reads it, as
        // text.
        fields[IndexOfBit(B_PIN_DATA)].SetData(data);
        return this;
    }

    public Proc8583 SetPinData(byte[] data)
    {
        fields[IndexOfBit(B_PIN_DATA)].SetData(data);
        return this;
    }

    public String GetPinData()
    {
        return fields[IndexOfBit(B_PIN_DATA)].GetStrData();
    }

    public Proc8583 SetSecurityInfo(String data)
    {
        // As with the PIN data, both overloads write bit 53, and the only getter returns text.
        fields[IndexOfBit(B_SEC_INFO)].SetData(data);
        return this;
    }

    public Proc8583 SetSecurityInfo(byte[] data)
    {
        fields[IndexOfBit(B_SEC_INFO)].SetData(data);
        return this;
    }

    public String GetSecurityInfo()
    {
        return fields[IndexOfBit(B_SEC_INFO)].GetStrData();
    }

    public Proc8583 SetAdditionalAmount(String data)
    {
        fields[IndexOfBit(B_ADD_AMOUNT)].SetData(data);
        return this;
    }

    public String GetAdditionalAmount()
    {
        return fields[IndexOfBit(B_ADD_AMOUNT)].GetStrData();
    }

    public Proc8583 SetDataBit55(String data)
    {
        // Bits 55 to 63 have only generic names. Each has a String setter and a byte[] setter that
        // write the same slot, plus one getter that returns text.
        fields[IndexOfBit(B_BIT_55)].SetData(data);
        return this;
    }

    public Proc8583 SetDataBit55(byte[] data)
    {
        fields[IndexOfBit(B_BIT_55)].SetData(data);
        return this;
    }


    public String GetDataBit55()
    {
        return fields[IndexOfBit(B_BIT_55)].GetStrData();
    }

    public Proc8583 SetDataBit56(String data)
    {
        fields[IndexOfBit(B_BIT_56)].SetData(data);
        return this;
    }

    public Proc8583 SetDataBit56(byte[] data)
    {
        fields[IndexOfBit(B_BIT_56)].SetData(data);
        return this;
    }


    public String GetDataBit56()
    {
        return fields[IndexOfBit(B_BIT_56)].GetStrData();
    }

    public Proc8583 SetDataBit57(String data)
    {
        fields[IndexOfBit(B_BIT_57)].SetData(data);
        return this;
    }

    public Proc8583 SetDataBit57(byte[] data)
    {
        fields[IndexOfBit(B_BIT_57)].SetData(data);
        return this;
    }


    public String GetDataBit57()
    {
        return fields[IndexOfBit(B_BIT_57)].GetStrData();
    }

    public Proc8583 SetDataBit58(String data)
    {
        fields[IndexOfBit(B_BIT_58)].SetData(data);
        return this;
    }

    public Proc8583 SetDataBit58(byte[] data)
    {
        fields[IndexOfBit(B_BIT_58)].SetData(data);
        return this;
    }


    public String GetDataBit58()
    {
        return fields[IndexOfBit(B_BIT_58)].GetStrData();
    }


    public Proc8583 SetDataBit59(String data)
    {
        fields[IndexOfBit(B_BIT_59)].SetData(data);
        return this;
    }

    public Proc8583 SetDataBit59(byte[] data)
    {
        fields[IndexOfBit(B_BIT_59)].SetData(data);
        return this;
    }

    public String GetDataBit59()
    {
        return fields[IndexOfBit(B_BIT_59)].GetStrData();
    }

    public Proc8583 SetDataBit60(String data)
    {
        fields[IndexOfBit(B_BIT_60)].SetData(data);
        return this;
    }

    public Proc8583 SetDataBit60(byte[] data)
    {
        fields[IndexOfBit(B_BIT_60)].SetData(data);
        return this;
    }

    public String GetDataBit60()
    {
        return fields[IndexOfBit(B_BIT_60)].GetStrData();
    }

    public Proc8583 SetDataBit61(String data)
    {
        fields[IndexOfBit(B_BIT_61)].SetData(data);
        return this;
    }

    public Proc8583 SetDataBit61(byte[] data)
    {
        fields[IndexOfBit(B_BIT_61)].SetData(data);
        return this;
    }

    public String GetDataBit61()
    {
        return fields[IndexOfBit(B_BIT_61)].GetStrData();
    }

    public Proc8583 SetDataBit62(String data)
    {
        fields[IndexOfBit(B_BIT_62)].SetData(data);
        return this;
    }

    public Proc8583 SetDataBit62(byte[] data)
    {
        fields[IndexOfBit(B_BIT_62)].SetData(data);
        return this;
    }

    public String GetDataBit62()
    {
        return fields[IndexOfBit(B_BIT_62)].GetStrData();
    }

    public Proc8583 SetDataBit63(String data)
    {
        fields[IndexOfBit(B_BIT_63)].SetData(data);
        return this;
    }

    public Proc8583 SetDataBit63(byte[] data)
    {
        fields[IndexOfBit(B_BIT_63)].SetData(data);
        return this;
    }


    public String GetDataBit63()
    {
        // Bit 63 is the last element with a slot. Bit 64 has none, because IndexOfBit(64) returns
        // -1.
        return fields[IndexOfBit(B_BIT_63)].GetStrData();
    }
}
