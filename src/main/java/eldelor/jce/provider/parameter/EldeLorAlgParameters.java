package eldelor.jce.provider.parameter;

import java.security.AlgorithmParametersSpi;

/**
 * 알고리즘 파라미터 추상 클래스
 */
abstract class EldeLorAlgParameters extends AlgorithmParametersSpi {

}
