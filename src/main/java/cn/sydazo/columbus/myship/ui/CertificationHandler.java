package cn.sydazo.columbus.myship.ui;

import android.os.Handler;

/**
 * Handler of the ship certification screen; nothing posts to it yet.
 */
class CertificationHandler extends Handler {

	final ShipsCertification certification;

	CertificationHandler(ShipsCertification certification) {
		super();
		this.certification = certification;
	}
}
