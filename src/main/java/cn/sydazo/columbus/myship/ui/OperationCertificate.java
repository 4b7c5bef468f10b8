package cn.sydazo.columbus.myship.ui;

/**
 * 
 *  选择船主身份证图片：拍照或从相册获取
 *
 * AirworthinessCamera's screen with the codes ShipsCertification reads for the owner's ID card
 * (401 camera, 402 album) and its photo file shipIdCard.JPEG.
 */
public class OperationCertificate extends AirworthinessCamera {

  @Override
  protected int cameraRequestCode() {
    return 401;
  }

  @Override
  protected String photoName() {
    return "shipIdCard";
  }
}
