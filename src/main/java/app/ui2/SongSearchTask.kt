package app.ui2

import com.sybenix.app.data.SongsResponse
import java.net.URLEncoder
import app.main.MainViewModel
import app.call.ApiException

class SongSearchTask(
    val viewModel: MainViewModel,
    val queryState: H0.c0_2,
    val resultState: H0.c0_2,
    completion: u6.d_2?
) :
    w6.i_2(2, completion), E6.e_2 {
    var mainViewModel: MainViewModel? = null
    var query: String? =
        null
    var target: H0.c0_2? = null
    /**
     * index marks where to continue: 0 on start, 1 after the 350 ms wait, 2 after the request, 3
     * decodes a delivered body.
     */
    var index = 0

    override fun e(any: Any?, completion: u6.d_2): u6.d_2 {
        return SongSearchTask(
            (viewModel), (queryState), (resultState),
            completion
        )
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (e(p1 as P6.x, p2 as u6.d_2) as SongSearchTask).g(
            q6.z_2.a
        )
    }

    override fun g(any: Any?): Any? {
        var outcome = any
        val suspended = v6.a.COROUTINE_SUSPENDED
        val i = index
        val emptySongs: Any? = r6.u_2.S
        val results: H0.c0_2?
        var parsed: Any? = null

        if (i == 3) {
            // Decodes a body that arrived after suspension
            results = target
            val json = (query as Any?) as d7.c_2
            val model = mainViewModel
            try {
                A4.g_2.G0(outcome)
                val body = outcome as String
                parsed = json.b(body, SongsResponse.Companion.serializer())
            } catch (th: ApiException) {
                // A status code of 0 marks the model offline before the error is handled.
                if (th.statusCode == 0) {
                    model!!.setOnline(false)
                }
                model!!.handleError(th)
                parsed = null
            }
        } else {
            val model: MainViewModel
            val url: String
            var error: ApiException? = null
            if (i == 2) {
                results = target
                url = query!!
                model = mainViewModel!!
                try {
                    A4.g_2.G0(outcome)
                } catch (th: ApiException) {
                    error = th
                }
            } else {
                if (i == 0) {
                    A4.g_2.G0(outcome)
                    index = 1
                    // Waits briefly so each keystroke does not start a request
                    if (P6.z_2.f(350L, this) == suspended) {
                        return suspended
                    }
                } else if (i == 1) {
                    A4.g_2.G0(outcome)
                } else {
                    throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                val trim = M6.m_2.X0((queryState.value) as String?).toString()
                results = resultState
                // Queries under two characters after trimming clear the results and send no
                // request, e.g. " a " trims to "a".
                if (trim.length < 2) {
                    results.value = emptySongs
                    return q6.z_2.a
                }
                model = viewModel
                // The query is form-encoded, e.g. "a b" becomes "/songs?q=a+b".
                url = "/songs?q=" + URLEncoder.encode(trim, "UTF-8")
                try {
                    val client = model.api
                    // Stored before suspending so state 2 can resume with the same model, url and
                    // result target.
                    this.mainViewModel = model
                    query = url
                    target = results
                    index = 2
                    val response = client.request("GET", url, null, this)
                    if (response == suspended) {
                        return suspended
                    }
                    outcome = response
                } catch (th: ApiException) {
                    error = th
                }
            }
            if (error == null) {
                try {
                    val body = outcome as String
                    // The "get:" + url key matches the cached lookup used when the request fails
                    // without a status code.
                    model.putCache("get:" + url, body)
                    model.setOnline(true)
                    val json = model.api.json
                    parsed = json.b(body, SongsResponse.Companion.serializer())
                } catch (th: ApiException) {
                    error = th
                }
            }
            if (error != null) {
                // Without a status code the request never reached the server, so the cached answer is used
                if (error.statusCode == 0) {
                    val cached = m.x.j(model, false, "get:", url)
                    if (cached != null) {
                        parsed = try {
                            val json = model.api.json
                            json.b(cached, SongsResponse.Companion.serializer())
                        } catch (th: Throwable) {
                            A4.g_2.k0(th)
                        }
                        // A cached body that fails to decode ends as null, so the list becomes
                        // empty.
                        if (parsed is q6.l_2) {
                            parsed = null
                        }
                    }
                } else {
                    // Errors with a status code go to handleError and leave an empty list.
                    model.handleError(error)
                }
            }
        }

        val response = parsed as SongsResponse?
        var songs: Any? = null
        if (response != null) {
            songs = response.songs
        }
        // A missing response or null songs always leaves the empty list, never null.
        results!!.value = songs ?: emptySongs
        return q6.z_2.a
    }
}
