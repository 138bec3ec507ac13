/*
 * Runs a single 16-second splash countdown that publishes the time left once per second and a
 * finished flag through state flows. startTimer may be called again to restart, stopTimer resets
 * both flows to their start values, and onCleared stops the timer with the ViewModel.
 */
package acr.browser.lightning.splash

import android.os.CountDownTimer

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class SplashViewModel : ViewModel() {

    private var splashTimer: CountDownTimer? = null
    private val _isTimerFinished = MutableStateFlow(false)
    val isTimerFinished: StateFlow<Boolean> = _isTimerFinished
    private val _remainingTime = MutableStateFlow(SPLASH_DELAY)
    val remainingTime: StateFlow<Long> = _remainingTime

    /**
     * The timer is created inside viewModelScope, whose main dispatcher gives it a looper for its
     * callbacks.
     */
    fun startTimer() {
        viewModelScope.launch {
            createAndStartTimer()
        }
    }

    /**
     * The reset lets a later startTimer begin from the full delay with the finished flag false.
     */
    fun stopTimer() {
        splashTimer?.cancel()
        splashTimer = null
        _isTimerFinished.value = false
        _remainingTime.value = SPLASH_DELAY
    }

    private fun createAndStartTimer() {
        // A timer already running is replaced, not left writing to the flows.
        splashTimer?.cancel()
        // Counts down 16000 ms in 1000 ms ticks. onFinish then sets remainingTime to exactly 0,
        // since the last tick value is above zero.
        splashTimer = object : CountDownTimer(SPLASH_DELAY, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                _remainingTime.value = millisUntilFinished
            }

            override fun onFinish() {
                _isTimerFinished.value = true
                _remainingTime.value = 0L
            }
        }.start()
    }

    override fun onCleared() {
        super.onCleared()
        stopTimer()
    }

    companion object {
        const val SPLASH_DELAY = 16000L
    }
}
