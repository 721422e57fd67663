/*
 * The library's example: a 0200 sale request built on a Proc8583 layout, sent with
 * ClientPrisma.SendPayment, the answer parsed on the same layout, then an EMV QR payload.
 * Run it as the README says, with the gateway stand-in (stubs/GatewayStub.java) started.
 */
import com.pritador.utils.EnoQRPrisma;
import com.pritador.utils.http.ClientPrisma;
import com.pritador.utils.iso8583.EDataType;
import com.pritador.utils.iso8583.ELenType;
import com.pritador.utils.iso8583.Proc8583;

public class Sale {

	static Proc8583 Layout() {
		Proc8583 p = new Proc8583();
		p.SetConfig(Proc8583.B_MTI, EDataType.NPR, ELenType.FL, 4, '0');
		p.SetConfig(Proc8583.B_BMP, EDataType.BINR, ELenType.FL, 8, '0');
		p.SetConfig(Proc8583.B_AMOUNT_TRX, EDataType.NPR, ELenType.FL, 12, '0');
		p.SetConfig(Proc8583.B_TRACE_NUMBER, EDataType.NPR, ELenType.FL, 6, '0');
		p.SetConfig(Proc8583.B_TERM_ID, EDataType.ANSL, ELenType.FL, 8, ' ');
		p.SetConfig(Proc8583.B_BIT_55, EDataType.BINR, ELenType.LLL, 255, '0');
		return p;
	}

	public static void main(String[] args) {
		String request = Layout().SetMTI("0200").SetAmount("1500").SetTraceNumber("123").SetTerminalID("T1")
				.SetDataBit55(new byte[] {(byte) 0x9F, 0x02, 0x01}).BuilISO8583();
		String answer = new ClientPrisma("target").SendPayment(request);
		if (answer == null) {
			System.out.println("No answer, see target/clientprisma.log");
			return;
		}
		Proc8583 response = Layout();
		response.ParseISO8583(answer);
		System.out.println("MTI: " + response.GetMTI());
		System.out.println("Amount: " + response.GetAmount());
		System.out.println("Trace: " + response.GetTraceNumber());
		System.out.println("Terminal: " + response.GetTerminalID());
		System.out.println("Bit 55: " + response.GetDataBit55());

		EnoQRPrisma qr = new EnoQRPrisma();
		qr.AddFiled(59, 25, "Test Merchant");
		qr.AddFiled(0, "01");
		qr.AddFiled(54, "15.00");
		System.out.println("QR: " + qr.GetQRString());
	}
}
