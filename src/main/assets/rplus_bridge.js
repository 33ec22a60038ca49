// Bridge between the app and a JS extension page. The page loads a "js-frame:" URL carrying
// {"message": "ready", "formatting": true|false}; the app then injects this script and calls
// rp_sendData(metadata, data). The page gets the data through its own window.rp_dataReady function;
// rp_openURL and rp_runAction ask the app for those actions.
(function () {
    function send(message) {
        var frame = document.createElement("iframe");
        frame.style.display = "none";
        frame.src = "js-frame:" + encodeURIComponent(JSON.stringify(message));
        document.documentElement.appendChild(frame);
        frame.parentNode.removeChild(frame);
    }

    window.rp_sendData = function (metadata, data) {
        if (typeof window.rp_dataReady === "function") {
            window.rp_dataReady(metadata, data);
        }
    };

    window.rp_openURL = function (url) {
        send({ message: "openURL", URL: url });
    };

    window.rp_runAction = function (action) {
        send({ message: "runAction", action: action });
    };
})();
