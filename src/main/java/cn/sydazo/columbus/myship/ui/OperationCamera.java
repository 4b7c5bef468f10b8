package cn.sydazo.columbus.myship.ui;

/**
 * 
 *  选择营运证图片：拍照或从相册获取
 *
 * AirworthinessCamera's screen with the codes ShipsCertification reads for the operation
 * certificate (101 camera, 102 album) and its photo file ShipOperation.JPEG.
 */
public class OperationCamera extends AirworthinessCamera {

  @Override
  protected int cameraRequestCode() {
    return 101;
  }

  @Override
  protected String photoName() {
    return "ShipOperation";
  }
}
