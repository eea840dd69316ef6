package com.valrador.mdcommon.widget.firework;

/**
 * Start fires when a show begins; end fires once after its last firework.
 */
public interface FireworkSeriesListener {
	void onAnimalStart();
	void onAnimalEnd();
}
