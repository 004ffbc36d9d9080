package eldelor.jce.provider;

import com.eldelor.KCaseLogging;

import java.security.MessageDigest;

import eldelor.jce.crypto.common.EldeLorDigest;
import eldelor.jce.crypto.digests.HAS160EldeLorDigest;
import eldelor.jce.crypto.digests.MD2EldeLorDigest;
import eldelor.jce.crypto.digests.MD5EldeLorDigest;
import eldelor.jce.crypto.digests.RIPEMD160EldeLorDigest;
import eldelor.jce.crypto.digests.SHA1EldeLorDigest;
import eldelor.jce.crypto.digests.SHA224EldeLorDigest;
import eldelor.jce.crypto.digests.SHA256EldeLorDigest;
import eldelor.jce.crypto.digests.SHA384EldeLorDigest;
import eldelor.jce.crypto.digests.SHA512EldeLorDigest;
import eldelor.jce.util.JCEUtil;

/**
 * 클래스 설명 : 본 EldeLorMessageDigest 클래스는 JCA(Java Cryptographic Architecture) 가 요구하는 인터페이스를 구현한다.<BR>
 * 구현 항목 : MessageDigest Interface<BR>
 */

public class EldeLorMessageDigest extends MessageDigest {
	/**
	 * Package-private rather than private so each nested subclass's clone() can replace it on the
	 * copy. Every engine method delegates to this object.
	 */
	EldeLorDigest	digest;

	/**
	 * 생성자 : EldeLorMessageDigest의 생성자
	 */
	protected EldeLorMessageDigest(EldeLorDigest digest) {
		// The JCA algorithm name comes from the wrapped digest, so a null digest fails here before
		// the field is set.
		super(digest.getAlgorithmName());

		this.digest = digest;
	}

	/**
	 * engineReset(): alorithm별 reset을 수행한다.
	 */
	protected void engineReset() {
		digest.reset();
	}

	/**
	 * engineDigest(): input data에 대한 digest값을 계산한다.
	 */
	protected byte[] engineDigest() {
		try {
			// The output length is set by the algorithm, e.g. 20 bytes for SHA-1 and 32 for
			// SHA-256, and doFinal fills it from offset 0.
			byte[] digestBytes = new byte[digest.getDigestSize()];

			digest.doFinal(digestBytes, 0);

			return digestBytes;
		} catch (Exception _e) {
			KCaseLogging.print(_e);
			
			// A code is written only when none is pending, so a more specific code set earlier by
			// the failing call is kept.
			if (JCEUtil.getErrorcode() == 0) {	
				JCEUtil.setErrorcode("30017");
			}
			
			// Rethrown unchecked because engineDigest cannot declare checked exceptions.
			throw new IllegalArgumentException("(EldeLor) EldeLorMessageDigest's digest process error, algoirithm : " + digest.getAlgorithmName() + "    " + _e.toString());
		}	
	}

	/**
	 * engineUpdate(): byte형식의 input data을 처리한다.
	 * 
	 * @param input
	 */
	protected void engineUpdate(byte input) {
		digest.update(input);
	}

	/**
	 * engineUpdate(): byte형식의 input data을 처리한다.
	 * 
	 * @param input
	 * @param offset
	 * @param len
	 */
	protected void engineUpdate(byte[] input, int offset, int len) {
		digest.update(input, offset, len);
	}

	/**
	 * Overrides MessageDigest.update(byte[]) so that null gets its own error code instead of
	 * failing on input.length.
	 */
	public void update(byte[] input) {
		try {
			if (input == null) {
				// This code survives the catch below, which sets 30016 only while the code is
				// still 0. The caller still receives the wrapped "update process error" message.
				JCEUtil.setErrorcode("20007");
				throw new IllegalArgumentException("(EldeLor) EldeLorMessageDigest's input is null");
			}
			
			engineUpdate(input, 0, input.length);
		} catch (Exception _e) {
			KCaseLogging.print(_e);
			
			if (JCEUtil.getErrorcode() == 0) {
				JCEUtil.setErrorcode("30016");
			}
			
			throw new IllegalArgumentException("(EldeLor) EldeLorMessageDigest's update process error, algoirithm : " + digest.getAlgorithmName() + "    " + _e.toString());
		}	
	}

	// Digest algotithm별 class 생성

	/**
	 * 클래스 설명 : 본 클래스는 EldeLorMessageDigest 클래스의 전용 class 로 HAS-160 algorithm의 JCA를 지원한다.<BR>
	 * 
	 */
	static public class HAS160 extends EldeLorMessageDigest implements Cloneable {
		public HAS160() {
			super(new HAS160EldeLorDigest());
		}

    /**
     * 클래스 설명 : clone method 
     */
		public Object clone() throws CloneNotSupportedException {
			// Cloneable on the subclass is what lets MessageDigest.clone() succeed. super.clone()
			// is shallow, so the copy would share this digest until the next line installs a new
			// instance built from the current one.
			EldeLorMessageDigest.HAS160 d = (EldeLorMessageDigest.HAS160) super.clone();
			// The cast holds because this class's constructor only ever installs a
			// HAS160EldeLorDigest.
			d.digest = new HAS160EldeLorDigest((HAS160EldeLorDigest) digest);

			return d;
		}
	}

	/**
	 * 클래스 설명 : 본 클래스는 EldeLorMessageDigest 클래스의 전용 class 로 MD2 algorithm의 JCA를 지원한다.<BR>
	 * 
	 */
	static public class MD2 extends EldeLorMessageDigest implements Cloneable {
		public MD2() {
			super(new MD2EldeLorDigest());
		}

    /**
     * 클래스 설명 : clone method 
     */
		public Object clone() throws CloneNotSupportedException {
			// Same pattern as HAS160.clone(): shallow copy, then a separate digest instance of the
			// matching type.
			EldeLorMessageDigest.MD2 d = (EldeLorMessageDigest.MD2) super.clone();
			d.digest = new MD2EldeLorDigest((MD2EldeLorDigest) digest);

			return d;
		}
	}

	/**
	 * 클래스 설명 : 본 클래스는 EldeLorMessageDigest 클래스의 전용 class 로 MD5 algorithm의 JCA를 지원한다.<BR>
	 * 
	 */
	static public class MD5 extends EldeLorMessageDigest implements Cloneable {
		public MD5() {
			super(new MD5EldeLorDigest());
		}

    /**
     * 클래스 설명 : clone method 
     */
		public Object clone() throws CloneNotSupportedException {
			EldeLorMessageDigest.MD5 d = (EldeLorMessageDigest.MD5) super.clone();
			d.digest = new MD5EldeLorDigest((MD5EldeLorDigest) digest);

			return d;
		}
	}

	/**
	 * 클래스 설명 : 본 클래스는 EldeLorMessageDigest 클래스의 전용 class 로 RIPEMD-160 algorithm의 JCA를 지원한다.<BR>
	 * 
	 */
	static public class RIPEMD160 extends EldeLorMessageDigest implements Cloneable {
		public RIPEMD160() {
			super(new RIPEMD160EldeLorDigest());
		}

    /**
     * 클래스 설명 : clone method 
     */
		public Object clone() throws CloneNotSupportedException {
			EldeLorMessageDigest.RIPEMD160 d = (EldeLorMessageDigest.RIPEMD160) super.clone();
			d.digest = new RIPEMD160EldeLorDigest((RIPEMD160EldeLorDigest) digest);

			return d;
		}
	}

	/**
	 * 클래스 설명 : 본 클래스는 EldeLorMessageDigest 클래스의 전용 class 로 SHA-1 algorithm의 JCA를 지원한다.<BR>
	 * 
	 */
	static public class SHA1 extends EldeLorMessageDigest implements Cloneable {
		public SHA1() {
			super(new SHA1EldeLorDigest());
		}

    /**
     * 클래스 설명 : clone method 
     */
		public Object clone() throws CloneNotSupportedException {
			EldeLorMessageDigest.SHA1 d = (EldeLorMessageDigest.SHA1) super.clone();
			d.digest = new SHA1EldeLorDigest((SHA1EldeLorDigest) digest);

			return d;
		}
	}

	/**
	 * 클래스 설명 : 본 클래스는 EldeLorMessageDigest 클래스의 전용 class 로 SHA-224 algorithm의 JCA를 지원한다.<BR>
	 * 
	 */
	static public class SHA224 extends EldeLorMessageDigest implements Cloneable {
		public SHA224() {
			super(new SHA224EldeLorDigest());
		}

    /**
     * 클래스 설명 : clone method 
     */
		public Object clone() throws CloneNotSupportedException {
			EldeLorMessageDigest.SHA224 d = (EldeLorMessageDigest.SHA224) super.clone();
			d.digest = new SHA224EldeLorDigest((SHA224EldeLorDigest) digest);

			return d;
		}
	}

	/**
	 * 클래스 설명 : 본 클래스는 EldeLorMessageDigest 클래스의 전용 class 로 SHA-256 algorithm의 JCA를 지원한다.<BR>
	 * 
	 */
	static public class SHA256 extends EldeLorMessageDigest implements Cloneable {
		public SHA256() {
			super(new SHA256EldeLorDigest());
		}

    /**
     * 클래스 설명 : clone method 
     */
		public Object clone() throws CloneNotSupportedException {
			EldeLorMessageDigest.SHA256 d = (EldeLorMessageDigest.SHA256) super.clone();
			d.digest = new SHA256EldeLorDigest((SHA256EldeLorDigest) digest);

			return d;
		}
	}

	/**
	 * 클래스 설명 : 본 클래스는 EldeLorMessageDigest 클래스의 전용 class 로 SHA-384 algorithm의 JCA를 지원한다.<BR>
	 * 
	 */
	static public class SHA384 extends EldeLorMessageDigest implements Cloneable {
		public SHA384() {
			super(new SHA384EldeLorDigest());
		}

    /**
     * 클래스 설명 : clone method 
     */
		public Object clone() throws CloneNotSupportedException {
			EldeLorMessageDigest.SHA384 d = (EldeLorMessageDigest.SHA384) super.clone();
			d.digest = new SHA384EldeLorDigest((SHA384EldeLorDigest) digest);

			return d;
		}
	}

	/**
	 * 클래스 설명 : 본 클래스는 EldeLorMessageDigest 클래스의 전용 class 로 SHA-512 algorithm의 JCA를 지원한다.<BR>
	 * 
	 */
	static public class SHA512 extends EldeLorMessageDigest implements Cloneable {
		public SHA512() {
			super(new SHA512EldeLorDigest());
		}

    /**
     * 클래스 설명 : clone method 
     */
		public Object clone() throws CloneNotSupportedException {
			EldeLorMessageDigest.SHA512 d = (EldeLorMessageDigest.SHA512) super.clone();
			d.digest = new SHA512EldeLorDigest((SHA512EldeLorDigest) digest);

			return d;
		}
	}
}
